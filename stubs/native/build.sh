#!/bin/sh
# Builds the stand-in native libraries that ukingjnic loads into <outdir>. Usage: build.sh <outdir>
set -e
out=${1:?usage: build.sh <outdir>}
here=$(dirname "$0")
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -o "$out/libc++_shared.so" "$here/cxx_shared.c"
gcc -shared -fPIC -O2 -std=gnu99 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libBraneNor_STBProxy.so" \
    "$here/stbproxy.c" -lpthread
