package com.evdeno.lefun.newVersion.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A phone's content (contacts, messages) for the tests: a provider that answers every query with
 * its rows, in the columns asked (all when none are), sorted by the column a sort order names
 * (nulls first, as SQLite sorts them).
 */
public class TableProvider extends ContentProvider {
    private final List<Map<String, Object>> rows = new ArrayList<>();
    private String permission;

    public static TableProvider at(String authority) {
        return Robolectric.setupContentProvider(TableProvider.class, authority);
    }

    /** Adds a row of column, value pairs. */
    public TableProvider row(Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        rows.add(row);
        return this;
    }

    /** Refuses reads, as the phone's provider does, while the app lacks the permission. */
    public TableProvider needs(String permission) {
        this.permission = permission;
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (permission != null && getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(permission);
        }
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        if (sortOrder != null) {
            String column = sortOrder.split(" ")[0];
            sorted.sort(Comparator.comparing((Map<String, Object> row) -> row.get(column) == null ? null : String.valueOf(row.get(column)),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        for (Map<String, Object> row : sorted) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
