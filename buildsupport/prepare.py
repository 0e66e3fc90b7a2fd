#!/usr/bin/env python3
"""Prepares the Maven build (run by exec-maven-plugin in generate-sources).

1. target/build-src/main: the sources under src/main/java, without the files still named in
   buildsupport/not-built.txt (links, so kotlinc and javac see one tree).
2. Android resources: Debian's aapt2 links src/main/res with the res/ of every AAR on the class path
   (the app's own resources win over the libraries') into target/resources.ap_, the app's R class
   (app.core.R) and one R class per library package with the same final ids. Robolectric finds the
   result through com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
OUT_SRC = os.path.join(TARGET, 'build-src', 'main')
OUT_R = os.path.join(TARGET, 'build-src', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'app.core'
# packages whose R the app's own sources import besides app.core
EXTRA_R_PACKAGES = ['com.core.team.renins.launch.impl']


def not_built():
    names = set()
    with open(os.path.join(ROOT, 'buildsupport', 'not-built.txt')) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                names.add(line)
    return names


def link_sources():
    skip = not_built()
    # every build compiles the whole tree: classes of files that left it must not stay behind
    for stale in (OUT_SRC, os.path.join(TARGET, 'classes')):
        if os.path.isdir(stale):
            shutil.rmtree(stale)
    count = 0
    for d, _, files in os.walk(SRC):
        for name in files:
            path = os.path.join(d, name)
            rel = os.path.relpath(path, ROOT)
            if rel in skip or not name.endswith(('.kt', '.java')):
                continue
            dest = os.path.join(OUT_SRC, os.path.relpath(path, SRC))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)
            count += 1
    print('prepare: %d source files in the build, %d listed as not built' % (count, len(skip)))


# --- AAR resources -------------------------------------------------------------------------

def aar_files():
    with open(os.path.join(TARGET, 'classpath.txt')) as f:
        entries = f.read().strip().split(os.pathsep)
    aars = []
    for e in entries:
        if e.endswith('.aar.jar') and e[:-4] not in aars:
            aars.append(e[:-4])
    return aars


def fix_values(text):
    # aapt v1 doesn't read some aapt2-era syntax
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<macro\b[^>]*/>', '', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\b[^>]*\bname="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen\s+name="([^"]+)">\s*(-?[\d.]+)%\s*</dimen>',
                  lambda m: '<item name="%s" type="dimen" format="float">%s</item>'
                  % (m.group(1), float(m.group(2)) / 100), text)
    return text


def macros(z):
    found = {}
    for n in z.namelist():
        if n.startswith('res/values') and n.endswith('.xml'):
            for name, value in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', z.read(n).decode('utf-8'), re.S):
                found[name] = value.strip()
    return found


def expand_macros(text, found):
    for _ in range(5):
        new = re.sub(r'@macro/([\w.]+)', lambda m: found.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def extract_aar(aar):
    base = os.path.join(TARGET, 'aars', os.path.basename(aar)[:-4])
    stamp = os.path.join(base, '.stamp')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= max(os.path.getmtime(aar), os.path.getmtime(__file__)):
        return base
    if os.path.isdir(base):
        shutil.rmtree(base)
    os.makedirs(base)
    with zipfile.ZipFile(aar) as z:
        found = macros(z)
        for info in z.infolist():
            n = info.filename
            if n.endswith('/'):
                continue
            if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml'):
                data = z.read(n)
                if n.startswith('res/') and n.endswith('.xml'):
                    text = expand_macros(data.decode('utf-8'), found)
                    if n.startswith('res/values'):
                        text = fix_values(text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                dest = os.path.join(base, n)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, 'wb') as f:
                    f.write(data)
    open(stamp, 'w').close()
    return base


def manifest_package(path):
    with open(path, encoding='utf-8') as f:
        m = re.search(r'\bpackage="([^"]+)"', f.read())
    return m.group(1) if m else None


def read_rtxt(path):
    entries = []
    with open(path) as f:
        for line in f:
            parts = line.strip().split(' ', 3)
            if len(parts) == 4:
                entries.append(parts)
    return entries


def write_r(package, entries, values, final):
    by_type = {}
    for kind, rtype, name, _ in entries:
        key = (kind, rtype, name)
        if key in values:
            by_type.setdefault(rtype, {})[name] = (kind, values[key])
    mod = 'public static final' if final else 'public static'
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for name, (kind, value) in sorted(by_type[rtype].items()):
            if kind == 'int[]':
                lines.append('    %s int[] %s = %s;' % (mod, name, value))
            else:
                lines.append('    %s int %s = %s;' % (mod, name, value))
        lines.append('  }')
    lines.append('}')
    d = os.path.join(OUT_R, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def build_android_extra():
    src = os.path.join(ROOT, 'buildsupport', 'android-extra')
    apk = os.path.join(TARGET, 'android-extra.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(src, 'AndroidManifest.xml'),
                    '-S', os.path.join(src, 'res'), '-F', apk], check=True, capture_output=True)
    return apk


def compile_res(res, flata):
    """aapt2 compile of one res/ folder, kept until the folder or this script changes."""
    newest = max([os.path.getmtime(os.path.join(d, f)) for d, _, fs in os.walk(res) for f in fs]
                 + [os.path.getmtime(res), os.path.getmtime(__file__)])
    if os.path.exists(flata) and os.path.getmtime(flata) >= newest:
        return
    r = subprocess.run(['aapt2', 'compile', '--dir', res, '-o', flata], capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('prepare: aapt2 compile failed for ' + res)


def link_resources():
    extra = build_android_extra()
    libs = []
    for aar in aar_files():
        libs.append(extract_aar(aar))
    if os.path.isdir(OUT_R):
        shutil.rmtree(OUT_R)
    os.makedirs(OUT_R)
    gen = os.path.join(TARGET, 'aapt')
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    units = []
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            units.append(os.path.join(lib, 'res.flata'))
            compile_res(os.path.join(lib, 'res'), units[-1])
    app = os.path.join(TARGET, 'app-res.flata')
    compile_res(os.path.join(ROOT, 'src', 'main', 'res'), app)
    cmd = ['aapt2', 'link', '--auto-add-overlay', '--no-version-vectors',
           '--manifest', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', extra, '-I', FRAMEWORK]
    # overlay semantics: the last unit given wins, so the libraries go in reverse class path order
    # (a library before the ones it depends on wins) and the app's own resources last
    for unit in reversed(units):
        cmd += ['-R', unit]
    cmd += ['-R', app]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-o', os.path.join(TARGET, 'resources.ap_'), '--java', gen,
            '--output-text-symbols', os.path.join(gen, 'R.txt')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('prepare: aapt2 link failed')
    values = {}
    final = read_rtxt(os.path.join(gen, 'R.txt'))
    for kind, rtype, name, value in final:
        values[(kind, rtype, name)] = value
    write_r(APP_PACKAGE, final, values, True)
    for package in EXTRA_R_PACKAGES:
        write_r(package, final, values, True)
    done = {APP_PACKAGE}
    for lib in libs:
        rtxt = os.path.join(lib, 'R.txt')
        package = manifest_package(os.path.join(lib, 'AndroidManifest.xml'))
        if not package or package in done or not os.path.exists(rtxt):
            continue
        done.add(package)
        write_r(package, read_rtxt(rtxt), values, False)
    config = os.path.join(TARGET, 'robolectric-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)
    print('prepare: resources of the app and %d libraries linked' % len(libs))


if __name__ == '__main__':
    link_sources()
    link_resources()
