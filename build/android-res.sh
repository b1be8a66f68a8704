#!/usr/bin/env bash
# Android resource step of the Maven build (no Gradle, no Android SDK). Called by exec-maven-plugin
# in generate-sources, after maven-dependency-plugin copied every AAR into target/aar/{main,test}.
#   0. unzips each AAR and rewrites the values and layouts that aapt 1 rejects;
#   1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes or target/test-classes;
#   2. runs Debian's aapt over src/main/res + stubs/**/res + every AAR's res/ (and their assets),
#      writing R.java for the app and each library package, and the resource apk that Robolectric loads;
#   3. writes com/android/tools/test_config.properties, which Robolectric reads to find them.
# Usage: android-res.sh <project basedir> <build directory>
set -euo pipefail

BASEDIR=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
APP_PACKAGE=$(manifest_package "$MANIFEST")

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: aapt or $FRAMEWORK_RES missing; install them: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# 0. unzip the AARs
for aar in "$OUT"/aar/main/*.aar "$OUT"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
done
# values written for aapt2: <id name/> and formats on android: attrs
for f in "$OUT"/aar/main/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -E -i \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    "$f"
done
# forward references to ids declared further down: aapt 1 wants @+id
for f in "$OUT"/aar/main/*/res/*/*.xml; do
  case "$f" in */res/values*) continue ;; esac
  if grep -q '"@id/' "$f"; then sed -i 's#"@id/#"@+id/#g' "$f"; fi
done

# 1. library classes
copy_classes() { # <aar dir root> <destination>
  local root=$1 dest=$2 d j
  [ -d "$root" ] || return 0
  mkdir -p "$dest"
  for d in "$root"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  return 0
}
copy_classes "$OUT/aar/main" "$OUT/classes"
copy_classes "$OUT/aar/test" "$OUT/test-classes"

# 2. aapt: the app's res/ first (it wins on a clash), then the stand-ins' (stubs/<package>/res,
#    with an R in that package), then each library's
res_args=(-S "$BASEDIR/src/main/res")
extra_packages=()
while IFS= read -r d; do
  res_args+=(-S "$d")
  pkg=${d#"$BASEDIR/stubs/"}; pkg=${pkg%/res}; extra_packages+=("${pkg//\//.}")
done < <(find "$BASEDIR/stubs" -type d -name res | sort)
ASSETS=$OUT/merged-assets
rm -rf "$ASSETS" && mkdir -p "$ASSETS"
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$ASSETS/"
for d in "$OUT"/aar/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d}res"); fi
  [ -d "$d/assets" ] && cp -rn "$d/assets/." "$ASSETS/"
  if [ -s "$d/R.txt" ]; then
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then extra_packages+=("$pkg"); fi
  fi
done

R_DIR=$OUT/generated-sources/r
APK=$OUT/robolectric/resources.ap_
rm -rf "$R_DIR" && mkdir -p "$R_DIR" "$(dirname "$APK")"
extra=$(printf '%s\n' "${extra_packages[@]:-}" | sort -u | paste -sd: -)

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST" "${res_args[@]}" -A "$ASSETS"
     -I "$FRAMEWORK_RES"
     -J "$R_DIR" -F "$APK")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
echo "${cmd[*]}" > "$OUT/aapt-command.txt"
"${cmd[@]}"

# 3. where Robolectric finds the manifest and the resources
CFG=$OUT/generated-test-resources/robolectric/com/android/tools/test_config.properties
mkdir -p "$(dirname "$CFG")"
cat > "$CFG" <<CFGEOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
CFGEOF
