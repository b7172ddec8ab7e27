#!/usr/bin/env bash
# Does what Android's Gradle plugin would: puts the classes of the libraries that Maven copied to
# target/libs on the class path (target/classes), links the app's resources with theirs through
# aapt into target/resources.ap_, compiles every package's R class, and tells Robolectric where
# the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/r"
mkdir -p "$t/aar" "$t/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
for lib in "$t"/libs/*; do
  case $lib in
    *.jar) unzip -qo "$lib" -d "$t/classes" ;;
    *.aar)
      a=$t/aar/$(basename "$lib" .aar)
      unzip -qo "$lib" -d "$a"
      for jar in "$a"/classes.jar "$a"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
      done
      if [ -d "$a/res" ] && [ -n "$(ls -A "$a/res")" ]; then
        # Spellings of newer tools that aapt 1 rejects.
        find "$a/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e '/<declare-styleable/,/<\/declare-styleable>/{s#(<attr name="android:[^"]*") format="[^"]*"#\1#g;s#<attr format="[^"]*" (name="android:)#<attr \1#g}' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" name="\1">\2</item>#g' {} +
        find "$a/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$a/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)")
      fi ;;
  esac
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$t/resources.ap_" -J "$t/r" --extra-packages "$extra"
# R.java is mostly comments; without them it compiles in half the time.
find "$t/r" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=bridelia.at4u.walls
EOF
