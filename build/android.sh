#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun in generate-sources, from the project root):
# unpacks the classes of every AAR that maven-dependency-plugin copied into target/aars/ into
# target/classes, then runs Debian's aapt once over the app's and the libraries' resources to make
# every R class (target/generated-sources/r) and the resources APK that Robolectric loads
# (target/resources.ap_). A stamp skips the work when nothing it reads has changed.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
    echo "aapt and $FRAMEWORK are needed: apt-get install -y aapt android-framework-res" >&2; exit 1; }

stamp=$( { ls "$T"/aars/app "$T"/aars/test; find src/main/res src/main/assets src/main/AndroidManifest.xml -type f 2>/dev/null | sort | xargs cat; true; } | md5sum | cut -d' ' -f1)
if [ -f "$T/android.stamp" ] && [ "$(cat "$T/android.stamp")" = "$stamp" ] && [ -f "$T/resources.ap_" ]; then
    exit 0
fi

rm -rf "$T/aars/x" "$T/generated-sources/r"
mkdir -p "$T/aars/x" "$T/classes" "$T/generated-sources/r"
res_args=()
packages="com.facebook:com.facebook.react"
for aar in "$T"/aars/app/*.aar "$T"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/x/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        # Packages whose code reads its own R class.
        for p in $(unzip -p "$jar" '*.class' 2>/dev/null | grep -aoE '[a-z][a-z0-9_]*(/[a-z0-9_]+)*/R\$[a-z]+' | sed 's|/R\$.*||' | sort -u); do
            packages="$packages:${p//\//.}"
        done
    done
    case "$name" in *support-compat-27.0.2) continue ;; esac   # its res clashes with androidx.core
    [ "$aar" = "${aar#$T/aars/test/}" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 refuses format="..." on redeclared android: attributes.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        res_args+=(-S "$dir/res")
        p=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        packages="$packages:$p"
    fi
done
packages=$(echo "$packages" | tr ':' '\n' | grep -vxE 'com.brideno.core|android' | sort -u | paste -sd:)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$packages"

# The generated R files are large; without their comments javac reads them much faster.
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs'
echo "$stamp" > "$T/android.stamp"
