"""Writes Gradle-style "highest requested version wins" pins into pom.xml's dependencyManagement.

AndroidX POMs ask for exact version ranges ([1.7.0,1.7.0]) that plain Maven cannot reconcile, and some
POMs name an Android library without its type. Run `python3 buildsupport/pin.py` after changing the
dependencies: it resolves, pins the highest version of each conflicting library (as jar and aar), and
repeats until resolution passes. The pins are committed in pom.xml; the build does not run this.
"""
import re
import subprocess
import sys

START, END = '<!--PINS-->', '<!--/PINS-->'
# whole groups kept at one version (the Compose BOM's; lifecycle's newest served), although
# paging-compose and koin-compose ask for newer Compose
HOLD_GROUPS = {'androidx.compose.runtime': '1.7.6', 'androidx.compose.ui': '1.7.6',
               'androidx.compose.foundation': '1.7.6', 'androidx.compose.animation': '1.7.6',
               'androidx.compose.material': '1.7.6', 'androidx.lifecycle': '2.9.4'}
HOLD = {'androidx.lifecycle:lifecycle-livedata-ktx': '2.8.3',
        # Robolectric 4.18.1's native runtime for both Arm and x86
        'org.robolectric:nativeruntime-dist-compat': '1.0.19'}


def held(ga):
    if ga in HOLD:
        return HOLD[ga]
    return HOLD_GROUPS.get(ga.split(':')[0])


def vkey(v):
    return [int(p) if p.isdigit() else p for p in re.split(r'[.\-]', v)]


def read_pins(pom):
    body = pom.split(START, 1)[1].split(END, 1)[0] if END in pom else ''
    return dict(re.findall(r'<!--pin (\S+) (\S+)-->', body))


def write_pins(pom, pins):
    lines = []
    for ga, v in sorted(pins.items()):
        g, a = ga.split(':')
        lines.append('<!--pin %s %s-->' % (ga, v))
        for t in ('jar', 'aar'):
            lines.append('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' % (g, a, v, t))
    block = START + '\n      ' + '\n      '.join(lines) + '\n      ' + END
    if END in pom:
        return re.sub(re.escape(START) + '.*?' + re.escape(END), lambda m: block, pom, flags=re.S)
    return pom.replace(START, block)


def main():
    for _ in range(200):
        out = subprocess.run(['mvn', '-B', 'dependency:resolve', 'dependency:tree', '-Dverbose'],
                             capture_output=True, text=True).stdout
        pom = open('pom.xml').read()
        pins = read_pins(pom)
        new = {}
        m = re.search(r'Could not resolve version conflict among \[(.*)\]', out)
        if m:
            found = re.findall(r'([\w.\-]+):([\w.\-]+):(?:aar|jar):\[?([\w.\-]+)', m.group(1))
            for g, a, v in found:
                ga = g + ':' + a
                if ga not in new or vkey(v) > vkey(new[ga]):
                    new[ga] = v
        else:
            # nearest-wins may have kept an older version: pin the highest that anyone asked for
            for g, a, v, w in re.findall(r'\(([\w.\-]+):([\w.\-]+):(?:aar|jar):([\w.\-]+):\w+ - omitted for conflict with ([\w.\-]+)\)', out):
                ga = g + ':' + a
                best = max(v, w, key=vkey)
                if best != w and (ga not in new or vkey(best) > vkey(new[ga])):
                    new[ga] = best
            # a POM that names an Android library without its type brings a second version of it
            seen = {}
            for g, a, v in re.findall(r'\] [| +\\-]*([\w.\-]+):([\w.\-]+):(?:aar|jar):([\w.\-]+):\w+', out):
                seen.setdefault(g + ':' + a, set()).add(v)
            for ga, vs in seen.items():
                if len(vs) > 1:
                    best = max(vs, key=vkey)
                    if ga not in new or vkey(best) > vkey(new[ga]):
                        new[ga] = best
            # a pin hides the newer versions that others ask for: raise it to the highest
            for g, a, v, w in re.findall(r'([\w.\-]+):([\w.\-]+):(?:aar|jar):([\w.\-]+):\w+ \(?-? ?version managed from \[?([\w.\-]+)', out):
                ga = g + ':' + a
                if vkey(w) > vkey(v) and (ga not in new or vkey(w) > vkey(new[ga])):
                    new[ga] = w
        for ga in list(new) + [p for p in pins if held(p)]:
            if held(ga):
                new[ga] = held(ga)
        changed = {k: v for k, v in new.items()
                   if k not in pins or (v != pins[k] and (held(k) or vkey(v) > vkey(pins[k])))}
        if not changed:
            if 'BUILD SUCCESS' in out:
                print('resolved with %d pins' % len(pins))
                return 0
            print(out[-4000:])
            return 1
        print('pin', changed)
        pins.update(changed)
        open('pom.xml', 'w').write(write_pins(pom, pins))
    return 1


sys.exit(main())
