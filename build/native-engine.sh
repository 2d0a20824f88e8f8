#!/usr/bin/env bash
# Builds the stand-in player engine (stubs/native) for this machine's arch into target/native, where
# the tests find it through java.library.path (surefire's argLine).
set -euo pipefail
cd "$(dirname "$0")/.."
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -O2 -std=gnu99 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
  -o target/native/libquickplayer.so stubs/native/quickplayer.c
