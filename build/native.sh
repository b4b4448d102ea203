#!/usr/bin/env bash
# Builds the app's native request library (utils/JniUtils loads "request-lib") for this machine's architecture.
# Usage: native.sh <source.c> <output dir>
set -euo pipefail
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$2"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$2/librequest-lib.so" "$1"
