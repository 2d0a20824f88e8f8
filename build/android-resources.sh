#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, generates R for the app and
# for every library package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.calletro.genericapp:com.calletro.login:com.calletro.screens:com.calletro.squadeoplayeradapter:com.calletro.bottomtabbar"
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
res_args=()
packages="$APP_PACKAGES"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../aar/$name.aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    dest=$T/classes
    case "$name" in monitor-*|espresso-*) dest=$T/test-classes ;; esac
    (cd "$dest" && jar xf "../aar-x/$name/classes.jar" 2>/dev/null || unzip -qo "../aar-x/$name/classes.jar")
    rm -rf "$dest/META-INF"
  fi
  case "$name" in monitor-*|espresso-*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
[ -d stubs/res ] && res_args+=(-S stubs/res)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_
# bottomtabbar also reads R2, a copy of its R
sed 's/\bclass R\b/class R2/' $T/generated-sources/r/com/calletro/bottomtabbar/R.java \
  > $T/generated-sources/r/com/calletro/bottomtabbar/R2.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calletro
PROPS
