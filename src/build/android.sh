#!/usr/bin/env bash
# Run by Maven at generate-sources, from the project's root. Maven copies the AARs to target/aar
# but puts none on a class path: this unpacks them, puts their classes in target/classes (the
# test-only androidx.test ones stay for surefire), makes R with Debian's aapt for the app and for
# the libraries that use their own R, and writes the resource apk and the test_config.properties
# through which Robolectric reads it.
set -euo pipefail
aar=target/aar
gen=target/generated-sources/r
mkdir -p target/classes "$gen" target/test-classes/com/android/tools
for f in "$aar"/*.aar; do
    d="${f%.aar}"
    rm -rf "$d"
    unzip -q -o "$f" -d "$d"
    case "$d" in
        */androidx.test.*) ;;
        *) [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*' ;;
    esac
done
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -S "$aar/com.android.support.appcompat-v7/res" \
    -S "$aar/com.android.support.support-compat/res" -S "$aar/com.android.support.coordinatorlayout/res" \
    -J "$gen" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.jalrinex.app
END
