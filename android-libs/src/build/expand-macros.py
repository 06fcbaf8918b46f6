#!/usr/bin/env python3
"""aapt v1 knows no <macro>: replace each @macro/NAME in a res folder by the macro's value, drop the macros."""
import os, re, sys
res = sys.argv[1]
macro = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
values, files = {}, []
for d, _, names in os.walk(res):
    for n in names:
        if n.endswith('.xml'):
            p = os.path.join(d, n)
            text = open(p, encoding='utf-8').read()
            for m in macro.finditer(text):
                values[m.group(1)] = m.group(2).strip()
            files.append(p)
if values:
    ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
    for p in files:
        text = open(p, encoding='utf-8').read()
        new = macro.sub('', text)
        for _ in range(5):
            new = ref.sub(lambda m: values[m.group(1)], new)
        if new != text:
            open(p, 'w', encoding='utf-8').write(new)
