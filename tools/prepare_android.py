#!/usr/bin/env python3
"""Build step run by Maven (generate-sources) before the compilers.

1. Unpacks every AAR that Maven resolved (target/aars.txt): its classes.jar and libs/*.jar go into
   target/aar-classes, linked into a fresh target/classes at each build; its res/ into a copy that
   Debian's aapt 1 (Android 10) can read.
2. Runs aapt over the app's resources and the libraries' ones: R.java for the app and for every
   package that reads an R class, and the resource package that Robolectric loads.
3. Merges the libraries' manifest entries (services, providers, receivers, activities, meta-data) into the
   app's manifest, target/AndroidManifest.xml, that aapt packs for Robolectric (Firebase finds its
   components through the merged meta-data).
4. Copies src/main/java into target/filtered-src and src/test/java into target/filtered-test, less
   the files named in not-yet-compiling.txt and the committed R.java files (aapt's stand in their
   place).
"""
import glob
import xml.etree.ElementTree as ET
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "space.melnotia.app"
# Packages of the project whose R classes the code reads, beside the app's.
PROJECT_PACKAGES = ["space.melnotia.chat_sdk.ui", "space.melnotia.chat_sdk.downloader",
                    "space.melnotia.chat_sdk.core", "io.evrimex.sdk"]
COMMITTED_R = ["space/melnotia/app/R.java", "space/melnotia/chat_sdk/ui/R.java",
               "space/melnotia/chat_sdk/downloader/R.java", "space/melnotia/chat_sdk/core/R.java"]
MAX_API = 29


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


def qualifier_api(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text, known, macros):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]+")\s*/>', r"\1/>", text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([\d.]+%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
    text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:\w+")', r"<attr \1", text)

    def unknown(name):
        return name not in known

    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text)
    text = re.sub(r'\s*<item name="android:(\w+)">.*?</item>',
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    return replace_macros(text, macros)


def replace_macros(text, macros):
    return re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)


def rewrite_other(text, known, macros):
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'\s+android:(\w+)="[^"]*"',
                  lambda m: "" if m.group(1) not in known else m.group(0), text)
    text = text.replace("@navigation/", "@xml/")
    return replace_macros(text, macros)


def stage_res(src, dst, known):
    """Copies a res folder into dst, rewritten for aapt 1."""
    if os.path.isdir(dst):
        shutil.rmtree(dst)
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        with open(f, encoding="utf-8") as fh:
            for name, value in re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", fh.read()):
                macros[name] = value.strip()
    for folder in sorted(os.listdir(src)):
        full = os.path.join(src, folder)
        if not os.path.isdir(full) or qualifier_api(folder) > MAX_API:
            continue
        out_folder = "xml" + folder[len("navigation"):] if folder.startswith("navigation") else folder
        os.makedirs(os.path.join(dst, out_folder), exist_ok=True)
        for name in os.listdir(full):
            s, d = os.path.join(full, name), os.path.join(dst, out_folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            with open(s, encoding="utf-8") as fh:
                text = fh.read()
            if folder.startswith("values"):
                text = rewrite_values(text, known, macros)
            else:
                text = rewrite_other(text, known, macros)
            with open(d, "w", encoding="utf-8") as fh:
                fh.write(text)


def unpack_aars(known):
    """Returns [(package, staged res dir)] for the AARs that carry resources."""
    listing = os.path.join(TARGET, "aars.txt")
    aars = open(listing).read().strip().split(os.pathsep) if os.path.exists(listing) else []
    classes = os.path.join(TARGET, "aar-classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in sorted(a for a in aars if a.endswith(".aar")):
        name = os.path.basename(aar)[:-4]
        home = os.path.join(TARGET, "aars", name)
        stamp = os.path.join(home, ".done")
        if not os.path.exists(stamp):
            if os.path.isdir(home):
                shutil.rmtree(home)
            with zipfile.ZipFile(aar) as z:
                z.extractall(os.path.join(home, "aar"))
            if os.path.isdir(os.path.join(home, "aar", "res")):
                stage_res(os.path.join(home, "aar", "res"), os.path.join(home, "res"), known)
            open(stamp, "w").close()
        inner = os.path.join(home, "aar")
        stamp = os.path.join(classes, ".aar-" + name)
        if not os.path.exists(stamp):
            for jar in [os.path.join(inner, "classes.jar")] + glob.glob(os.path.join(inner, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")
                                              or n.endswith(".kotlin_module")])
            open(stamp, "w").close()
        manifest = os.path.join(inner, "AndroidManifest.xml")
        res = os.path.join(home, "res")
        if os.path.isdir(res) and os.listdir(res) and os.path.exists(manifest):
            package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
            libs.append((package, res))
    return libs


def refresh_classes():
    """target/classes starts each build with the libraries' classes alone (hard links), so that no
    class compiled from a file now on not-yet-compiling.txt is left over."""
    classes = os.path.join(TARGET, "classes")
    if os.path.isdir(classes):
        shutil.rmtree(classes)
    shutil.copytree(os.path.join(TARGET, "aar-classes"), classes, copy_function=os.link)


def run_aapt(libs, known):
    app_res = os.path.join(TARGET, "res-app")
    stage_res(os.path.join(ROOT, "src", "main", "res"), app_res, known)
    r_out = os.path.join(TARGET, "generated-sources", "r")
    if os.path.isdir(r_out):
        shutil.rmtree(r_out)
    os.makedirs(r_out)
    packages = PROJECT_PACKAGES + sorted({p for p, _ in libs if p != APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(TARGET, "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", r_out, "-F", os.path.join(TARGET, "resources.ap_"),
           "--extra-packages", ":".join(packages), "-S", app_res]
    for _, res in libs:
        cmd += ["-S", res]
    # The app's assets, then the libraries' (libphonenumber's metadata is read from assets).
    for assets in [os.path.join(ROOT, "src", "main", "assets")] + sorted(glob.glob(os.path.join(TARGET, "aars", "*", "aar", "assets"))):
        if os.path.isdir(assets):
            cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    navigation = sorted(os.path.splitext(n)[0] for n in os.listdir(os.path.join(ROOT, "src", "main", "res", "navigation"))) \
        if os.path.isdir(os.path.join(ROOT, "src", "main", "res", "navigation")) else []
    for r_java in glob.glob(os.path.join(r_out, "**", "R.java"), recursive=True):
        with open(r_java, encoding="utf-8") as fh:
            text = fh.read()
        # aapt 1 has no navigation type: the graphs were compiled as xml resources.
        nav = "".join("        public static final int %s = xml.%s;\n" % (n, n) for n in navigation)
        text = re.sub(r"\n}\s*$", "\n    public static final class navigation {\n" + nav + "    }\n}\n", text)
        # core reads ColorStateListItem's android:lStar, which API 29's framework doesn't know.
        text = add_lstar(text)
        with open(r_java, "w", encoding="utf-8") as fh:
            fh.write(text)


def add_lstar(text):
    m = re.search(r"public static final int\[\] ColorStateListItem = \{\s*([^}]*)\};", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        return text
    ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
    names = {}
    for name, index in re.findall(r"public static final int ColorStateListItem_(\w+) = (\d+);", text):
        names[name] = ids[int(index)]
    ids.append(0x01010647)
    names["android_lStar"] = 0x01010647
    ids.sort()
    text = text.replace(m.group(0), "public static final int[] ColorStateListItem = {\n            %s\n        };"
                        % ", ".join("0x%08x" % i for i in ids))
    text = re.sub(r"\s*public static final int ColorStateListItem_\w+ = \d+;", "", text)
    fields = "".join("\n        public static final int ColorStateListItem_%s = %d;" % (n, ids.index(v))
                     for n, v in sorted(names.items()))
    return text.replace("public static final int[] ColorStateListItem = {",
                        fields.lstrip("\n") + "\n        public static final int[] ColorStateListItem = {", 1)


def filter_sources():
    """Copies src/main/java and src/test/java into target/filtered-src and target/filtered-test, less
    the files on not-yet-compiling.txt (and the committed R classes)."""
    listed = os.path.join(ROOT, "not-yet-compiling.txt")
    skip = {os.path.join(ROOT, "src", "main", "java", p) for p in COMMITTED_R}
    if os.path.exists(listed):
        skip |= {os.path.join(ROOT, l.strip()) for l in open(listed) if l.strip() and not l.startswith("#")}
    for kind, out in (("main", "filtered-src"), ("test", "filtered-test")):
        src = os.path.join(ROOT, "src", kind, "java")
        out = os.path.join(TARGET, out)
        if os.path.isdir(out):
            shutil.rmtree(out)
        os.makedirs(out)
        for folder, _, files in os.walk(src):
            for name in files:
                path = os.path.join(folder, name)
                if path in skip or not name.endswith((".kt", ".java")):
                    continue
                dest = os.path.join(out, os.path.relpath(path, src))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(path, dest)


def merge_manifests():
    ns = "http://schemas.android.com/apk/res/android"
    ET.register_namespace("android", ns)
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    name = "{%s}name" % ns
    tree = ET.parse(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
    application = tree.getroot().find("application")
    entries = {(e.tag, e.get(name)): e for e in application}
    for path in sorted(glob.glob(os.path.join(TARGET, "aars", "*", "aar", "AndroidManifest.xml"))):
        text = open(path, encoding="utf-8").read().replace("${applicationId}", APP_PACKAGE)
        library = ET.fromstring(text).find("application")
        for entry in library if library is not None else []:
            if entry.tag not in ("activity", "service", "provider", "receiver", "meta-data"):
                continue
            key = (entry.tag, entry.get(name))
            if key not in entries:
                entries[key] = entry
                application.append(entry)
            else:
                known = {(c.tag, c.get(name)) for c in entries[key]}
                entries[key].extend(c for c in entry if (c.tag, c.get(name)) not in known)
    tree.write(os.path.join(TARGET, "AndroidManifest.xml"), encoding="utf-8", xml_declaration=True)


def main():
    known = framework_attrs()
    libs = unpack_aars(known)
    refresh_classes()
    merge_manifests()
    run_aapt(libs, known)
    filter_sources()


if __name__ == "__main__":
    main()
