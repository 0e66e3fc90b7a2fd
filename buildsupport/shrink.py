#!/usr/bin/env python3
"""Recomputes buildsupport/not-built.txt: the first-commit sources that don't compile yet.

Starts from the entries kept for good (a class declared again, more fully, in another file) and
compiles everything else; each file with an error goes back on the list with its first message,
until the build passes. A file that the committed list no longer names must not come back: that is
a regression and is reported. Run after `mvn initialize` (the class path) and with aapt installed.
"""
import collections
import os
import re
import subprocess
import sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare  # noqa: E402

ROOT = prepare.ROOT
LIST = os.path.join(ROOT, 'buildsupport', 'not-built.txt')
KEEP = 'kept out'


def read_list(text):
    entries = collections.OrderedDict()
    for line in text.splitlines():
        if line.strip() and not line.startswith('#'):
            name, _, why = line.partition('#')
            entries[name.strip()] = why.strip()
    return entries


def write_list(entries):
    head = [l for l in open(LIST).read().splitlines(True) if l.startswith('#')]
    with open(LIST, 'w') as f:
        f.writelines(head)
        for k in sorted(entries):
            f.write('%s  # %s\n' % (k, entries[k]) if entries[k] else k + '\n')


def source(path):
    return os.path.relpath(path.replace(prepare.OUT_SRC, prepare.SRC), ROOT)


def errors(out):
    found = collections.OrderedDict()
    patterns = [r'(?:e: |\[ERROR\] )file://(/\S+?\.(?:kt|java)):\d+:\d+ (.*)',
                r'\[ERROR\] (/\S+?\.java):\[\d+,\d+\] (cannot find symbol\n\s*(?:\[ERROR\] )?\s*symbol:.*|.*)',
                r'Somewhere in file (/\S+?\.(?:kt|java)): (.*)']
    for p in patterns:
        for m in re.finditer(p, out):
            found.setdefault(source(m.group(1)), re.sub(r'\s+', ' ', m.group(2))[:160])
    return {k: v for k, v in found.items() if k.startswith('src/')}


def compile_until_green(entries, env):
    for _ in range(100):
        prepare.link_sources()
        r = subprocess.run(['mvn', '-B', '-o', '-Dexec.skip=true', 'compile'], cwd=ROOT,
                           capture_output=True, text=True, env=env)
        out = r.stdout + r.stderr
        with open(os.path.join(prepare.TARGET, 'shrink-last.log'), 'w') as f:
            f.write(out)
        if r.returncode == 0:
            return
        found = errors(out)
        if not found:
            sys.exit('shrink: the build fails outside the sources; see target/shrink-last.log')
        print('shrink: %d more files with errors' % len(found), flush=True)
        entries.update(found)
        write_list(entries)


def main():
    committed = subprocess.run(['git', '-C', ROOT, 'show', 'HEAD:buildsupport/not-built.txt'],
                               capture_output=True, text=True).stdout
    was_listed = set(read_list(committed)) if committed else None
    prepare.link_resources()
    entries = {k: v for k, v in read_list(open(LIST).read()).items() if KEEP in v}
    write_list(entries)
    env = dict(os.environ, MAVEN_OPTS=os.environ.get('MAVEN_OPTS', '-Xmx10g -Xss16m'))
    compile_until_green(entries, env)
    if was_listed is not None and set(entries) - was_listed:
        # A file can fail only because other files that fail too were still in the build; files
        # that compiled at HEAD get one more try now that those are out.
        for name in set(entries) - was_listed:
            del entries[name]
        write_list(entries)
        compile_until_green(entries, env)
    if was_listed is not None:
        back = sorted(set(entries) - was_listed)
        for name in back:
            print('shrink: REGRESSION, %s compiled before: %s' % (name, entries[name]))
    print('shrink: %d files listed as not built' % len(entries))


if __name__ == '__main__':
    main()
