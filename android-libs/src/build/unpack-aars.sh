#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars: classes (and libs/*.jar) into
# <target>/classes, so that this module hands them on as a class-path entry; res/, AndroidManifest.xml
# and R.txt into <target>/aars/<name>/ for aapt, with three edits that aapt v1 needs (meaning unchanged).
# Writes res-dirs.txt and packages.txt, and builds the framework supplement apk (attrs newer than API 29).
set -euo pipefail
target="$1"
here="$(cd "$(dirname "$0")" && pwd)"
aars="$target/aars"
classes="$target/classes"
mkdir -p "$classes"
: > "$target/res-dirs.txt"
: > "$target/packages.txt"
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$aars/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    unzip -q -o "$jar" -d "$classes" 'META-INF/*.kotlin_module' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]+")[^>]*format="[^"]*"#\1#g' \
      -e 's#(<attr )format="[^"]*" (name="android:[^"]+")#\1\2#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -type f -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    python3 "$here/expand-macros.py" "$dir/res"
    echo "$dir/res" >> "$target/res-dirs.txt"
  fi
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/packages.txt"
  fi
done
aapt package -f -x -M "$here/framework-supplement/AndroidManifest.xml" -S "$here/framework-supplement/res" \
  -F "$target/framework-supplement.apk"
