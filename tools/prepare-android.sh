#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the
# class path, compiles the resources with Debian's aapt into R classes and a resource apk,
# writes Robolectric's test_config.properties and builds the photofilters native library.
set -euo pipefail
target=$1
java_home=$2
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

# 1. AAR classes: main ones into the output folder, test ones into their own folder (surefire
#    adds it to the test class path; in the test output folder it would scan them for tests).
for dir in aar:classes aar-test:aar-test-classes; do
    from=$target/${dir%%:*}
    to=$target/${dir##*:}
    [ -d "$from" ] || continue
    for aar in "$from"/*.aar; do
        rm -rf "${aar%.aar}" && mkdir -p "${aar%.aar}"
        (cd "${aar%.aar}" && jar xf "$aar")
    done
    for jar in "$from"/*/classes.jar "$from"/*/libs/*.jar; do
        [ -f "$jar" ] || continue
        (cd "$to" && jar xf "$jar")
    done
    rm -rf "$to/META-INF"
done

# 2. Resources: the app's first, then every AAR's; an R class for each AAR package that has
#    resources. android.support.transition keeps the R given in src/main/java.
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*/; do
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    if [ -s "$aar/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && [ "$pkg" != android.support.transition ] && packages+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pritelor.birthdayreminder
PROPS

# 3. The photofilters native library, for the machine's own architecture.
if ls "$base"/stubs/native/*.c >/dev/null 2>&1; then
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$target/native/libNativeImageProcessor.so" "$base"/stubs/native/*.c
fi
