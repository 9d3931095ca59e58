#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar: its classes.jar into target/classes,
# its res/ for aapt. Then aapt makes R for the project's resources and each AAR package,
# and target/resources.ap_ for Robolectric.
set -e
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar-res"
res_args="" packages="com.hmcx.dialogger:galsazo.view.repeat"
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$T/aar-res/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && res_args="$res_args -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res_args \
  --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
