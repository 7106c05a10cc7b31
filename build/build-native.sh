#!/usr/bin/env bash
# Builds the stand-in of the ECG parser library (stubs/native) into target/native/libhello.so, where
# the tests and the ECG example find it on java.library.path.
set -euo pipefail
base="$1"
target="$2"
jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$target/native/libhello.so" "$base/stubs/native/hello.c" -lm
