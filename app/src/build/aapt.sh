#!/usr/bin/env bash
# Links the app's resources (src/main/res, first -S wins) with every library's res into one package,
# com.prisanex.app, ids pinned by res/values/public.xml; writes target/app-resources.ap_ (loaded by
# Robolectric) and an R class for the app and each library package, compiled into target/classes.
set -euo pipefail
root="$1"; libs="$2"; target="$3"
gen="$target/generated-sources/r"
rm -f "$target/app-resources.ap_"
rm -rf "$gen"; mkdir -p "$gen" "$target/classes"
args=()
while read -r d; do args+=(-S "$d"); done < "$libs/res-dirs.txt"
extra="$(sort -u "$libs/packages.txt" | paste -sd: -)"
# Packages that the first commit's code imports R from, beside the app's own.
extra="$extra:com.elbelix.widget.wallpaper:com.elbelix.widget.wallpaper.centercontroller:com.elbelix.plugin:com.ad.mediation.sdk:com.wallpapers.uhd.live.themes.widgets:app"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$libs/framework-supplement.apk" \
  -S "$root/src/main/res" "${args[@]}" -A "$root/src/main/assets" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/app-resources.ap_" 2>&1 | grep -v -E "is beyond type entryCount|0x647|01010647|ResTable_typeSpec|larger than entry count|Package not found for resource|^\s*$|ANDROID_AAPT_IGNORE" || true
[ -f "$target/app-resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn --release 17 -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"
