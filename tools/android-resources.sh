#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aars, puts their classes on the class path,
# makes R (final ids) and the resource apk with aapt over the app's and the libraries' res,
# and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
base=$1; build=$2
aar_dir=$build/aar; gen=$build/generated-sources/r; classes=$build/classes
mkdir -p "$aar_dir" "$gen" "$classes" "$build/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$build"/aars/*.aar; do
    name=$(basename "$aar" .aar); dir=$aar_dir/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        # aapt v1 takes neither <id name="x"/> in values nor androidx.core's android:lStar attr.
        if [ -d "$dir/res" ]; then find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
            -e 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' -e '/<attr name="android:lStar"/d'
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" -F "$build/resources.ap_"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$package
PROPS
