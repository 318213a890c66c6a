#!/usr/bin/env bash
# Compiles every file meant to be built (mvn -Pwhole) in its own build folder and lists the
# errors by file, paths as in src/main/java.  Usage: tools/whole-errors.sh [BUILD_DIR] [PATH_FILTER]
set -u
dir=${1:-/tmp/whole-build}; filter=${2:-}
cd "$(dirname "$0")/.."
mvn -q -o -Pwhole compile -Dbuild.dir="$dir" > "$dir.log" 2>&1
awk '/staged-src\/.*\.java:\[/ { if (e) print e; e=$0; sub(/.*staged-src\//, "", e); next }
     e && /^ +(symbol|location):/ { sub(/^ +/, " "); e = e $0; next }
     { if (e) print e; e="" } END { if (e) print e }' "$dir.log" > "$dir.errors"
grep -v 'staged-src' "$dir.log" | grep -E 'error:|ERROR\]' | grep -v 'COMPILATION ERROR\|Failed to execute\|Help 1\|^\[ERROR\] *$\|Re-run\|full stack\|For more' | head -20
echo "errors in all: $(wc -l < "$dir.errors") (list: $dir.errors, full log: $dir.log)"
[ -n "$filter" ] && { grep -c "$filter" "$dir.errors" | sed "s|^|errors under $filter: |"; }
exit 0
