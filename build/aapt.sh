#!/usr/bin/env bash
# Runs Debian's aapt over src/main/res and the support AARs' res: writes the R classes (the app's,
# com.alsalio.android.user's and each AAR's own package) and the resource apk, with src/main/assets,
# that Robolectric's binary resource mode reads. Also unpacks each AAR and its classes.jar into
# target/classes.
set -e
mkdir -p "$2"; aar=$(cd "$1" && pwd); target=$(cd "$2" && pwd); base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r; cfg=$target/generated-test-resources/r/com/android/tools
mkdir -p "$target/classes" "$gen" "$cfg"
res=(); pkgs=(com.alsalio.android.user)
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then (cd "$target/classes" && unzip -qo "$d/classes.jar"); fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$cfg/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.alsalio.driver
EOT
