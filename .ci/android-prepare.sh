#!/usr/bin/env bash
# android-prepare.sh TARGET_DIR FRAMEWORK_RES_APK [EXTRA_R_PACKAGES] [CLASSES_ONLY_REGEX]
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to TARGET_DIR/aar-files/.
#  0. unzips each AAR to TARGET_DIR/aars/<groupId>.<artifactId>-<version>/
#  1. unzips each AAR's classes.jar (and libs/*.jar) into TARGET_DIR/classes, which is on the compile and test class path
#     (0 and 1 run again only when the set of AARs changed; then TARGET_DIR/classes is wiped first)
#  2. links src/main/res + every AAR's res/ with aapt against framework-res.apk:
#     R.java for the app package and every AAR package (--extra-packages), and resources.ap_ for Robolectric
#  3. writes com/android/tools/test_config.properties (read by Robolectric) into TARGET_DIR/test-classes
set -euo pipefail
target=$(cd "$1" && pwd)
fwres=$2
extra_r=${3:-}   # colon-separated packages that get an R class besides the AARs' own (e.g. com.facebook)
classes_only=${4:-'^(com\.android\.support|android\.arch)\.'}   # AARs (groupId.artifactId-version) whose res/ is not linked:
                 # the old support library's attrs clash with AndroidX's; its classes are still needed (Glide 3 names them)
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
classes=$target/classes
gen=$target/generated-sources/r
out=$target/android
command -v aapt >/dev/null || { echo "android-prepare: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$fwres" ] || { echo "android-prepare: $fwres not found (apt-get install -y android-framework-res)" >&2; exit 1; }
mkdir -p "$classes" "$gen" "$out" "$target/test-classes/com/android/tools"

# 0. unzip the AARs, and their classes into TARGET_DIR/classes, only when the set of AARs changed
#    (TARGET_DIR/aar-files is emptied at the end: copy-dependencies refills it with exactly the current set)
stamp=$(ls "$target/aar-files")
if [ ! -f "$classes/.aar-stamp" ] || [ "$(cat "$classes/.aar-stamp")" != "$stamp" ]; then
  rm -rf "$aars" "$classes" && mkdir -p "$aars" "$classes"   # no stale classes of an AAR that was dropped
  for f in "$target"/aar-files/*.aar; do
    unzip -qo "$f" -d "$aars/$(basename "$f" .aar)"
  done
  # 1. AAR classes
  for d in "$aars"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      # unzip exits 1 on a warning, e.g. an empty classes.jar (io.agora.rtc:full-sdk keeps its classes in libs/)
      if [ -f "$j" ]; then unzip -qo "$j" -d "$classes" || [ $? -eq 1 ]; fi
    done
  done
  echo "$stamp" > "$classes/.aar-stamp"
fi
rm -f "$target"/aar-files/*.aar

# aapt (v1) does not know aapt2's <id name="x"/> tag (lifecycle 2.3+, savedstate 1.1+): rewrite it to <item type="id" name="x"/>
{ grep -rlE '<id name=' "$aars" --include='*.xml' || true; } \
  | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'

# 2. resources: the app's res first (it wins), then every AAR's res
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$aars"/*/; do
  if [ -n "$classes_only" ] && [[ "$(basename "$d")" =~ $classes_only ]]; then continue; fi
  [ -d "${d}res" ] && res_args+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
if [ -n "$extra_r" ]; then IFS=: read -r -a more <<<"$extra_r"; pkgs+=("${more[@]}"); fi
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fwres" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" \
  -F "$out/resources.ap_" \
  --output-text-symbols "$out"

# 3. Robolectric binary-resources configuration; 4.18.1 reads only these three keys (assets come from the apk, aapt -A)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=org.bravonia.norrator.android
PROPS
