package libs.tjd_module_net.core.abs;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import libs.tjd_module_net.core.ycimpl.parser.TJDResponseParser;

/**
 * The transport of the network module: sends a request on OkHttp's own threads and hands the reply,
 * or the failure to reach the server, to the parser. Header values go out as given (the token is
 * sent raw as Authorization). The parser's callbacks therefore run off the UI thread.
 */
public abstract class IRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    protected void get(String url, TJDResponseParser parser, Map<String, Object> header) {
        send(new Request.Builder().url(url).get(), parser, header);
    }

    protected void postByJson(String url, TJDResponseParser parser, String json, Map<String, Object> header) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, json)), parser, header);
    }

    private void send(Request.Builder builder, final TJDResponseParser parser, Map<String, Object> header) {
        if (header != null) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                parser.onConnectError(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                parser.onResponse(response.code(), response.body().string());
            }
        });
    }
}
