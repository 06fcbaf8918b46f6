#!/usr/bin/env bash
# Copies <root>/src/main/java to <target>/src-main, less the first-commit files that are not in the build
# yet: each line of <root>/build-excluded.txt is "path-under-src/main/java  reason"; '#' starts a comment.
set -euo pipefail
root="$1"; target="$2"
out="$target/src-main"
# Classes of files left out since the last build must not linger (R is compiled again by aapt.sh).
rm -rf "$out" "$target/classes"; mkdir -p "$out"
cp -a "$root/src/main/java/." "$out/"
n=0
while read -r path _; do
  case "$path" in ''|'#'*) continue ;; esac
  if [ -e "$out/$path" ]; then rm -f "$out/$path"; n=$((n+1)); else echo "build-excluded.txt: no such file: $path" >&2; exit 1; fi
done < "$root/build-excluded.txt"
echo "prepare-sources: $(find "$out" -type f \( -name '*.kt' -o -name '*.java' \) | wc -l) files in the build, $n left out"
