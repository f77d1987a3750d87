#!/usr/bin/env python3
# Writes FarsiBook's data files under src/main/resources, in the formats that
# their readers define: /PPRes (fbook.BookArchive through unnamed.DecodeChain),
# /res/IRes and its chunk /res/IRes0 (unnamed.ResourceArchive), the decks
# (unnamed.DeckLoader), the search index (unnamed.IndexFile), the two themes
# (unnamed.Theme, Font, SkinFrame, SpriteSheet) and /logo.png. Art is a plain placeholder.
import os, struct, zlib

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'resources')

def png(w, h, rgb):
    row = b'\0' + bytes(rgb) * w
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b''))

def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b

def deck(title, items, rtl=False):
    out = bytes([len(items), 0, rtl]) + struct.pack('>i', len(title)) + title.encode('latin-1')
    for icon, text, call in items:
        out += struct.pack('>bi', icon, len(text)) + text.encode('latin-1') + struct.pack('>i', len(call)) + call.encode('latin-1')
    return out

def archive(entries):  # count, then (name, size) of each, then the data
    out = struct.pack('>H', len(entries))
    for name, data in entries:
        out += utf(name) + struct.pack('>i', len(data))
    return out + b''.join(d for _, d in entries)

def encode_ppres(payload, size=661):
    assert len(payload) <= size - 3
    # DecodeChain = ByteUnshuffler, then ByteShuffleFilter; this is its inverse for an odd size.
    n = size - 3
    r = bytearray(payload.ljust(n, b'\0'))
    r[n // 2], r[n // 2 + 1] = r[n // 2 + 1], r[n // 2]
    for i in range(4):
        r[i] = (r[i] + 1) & 0xff
    want = b'\0' + bytes(r) + b'\0\0'
    idx = list(range(size))  # where each unshuffled byte comes from
    for i in range(2, size - 4, 5):
        idx[i + 4], idx[i + 3] = idx[i + 3], idx[i + 4]
        idx[i], idx[i + 3] = idx[i + 3], idx[i]
    perm = [0] * size
    i = 0
    while i < size - 2:
        perm[i + 2], perm[i], perm[i + 1] = idx[i], idx[i + 1], idx[i + 2]
        i += 3
    for j in range(i - 3, size):
        perm[j] = idx[j]
    raw = bytearray(size)
    for k in range(size):
        raw[perm[k]] = want[k]
    return bytes(raw)

def theme(name, face, style, size, color, frame, colours):
    font = bytes([face, style, size]) + struct.pack('>I', color)
    side, corner = png(4, 1, frame), png(4, 4, frame)
    # top-left, top, top-right, -, right, -, bottom-right, bottom, bottom-left, -, left, -
    imgs = [corner, png(1, 4, frame), corner, None, side, None, png(4, 20, frame), png(1, 20, frame), png(4, 20, frame), None, side, None]
    skin = b''.join(struct.pack('>i', 0) if i is None else struct.pack('>i', len(i)) + i for i in imgs)
    icons = struct.pack('>ii', 10, 10) + png(100, 10, frame)
    out = bytes([1]) + utf(name) + bytes([7])
    for t, d in ((1, font), (2, skin), (3, icons)):
        out += bytes([t]) + struct.pack('>i', len(d)) + d
    for t, c in zip((50, 51, 52, 53), colours):  # background, selection, scrollbar, lines
        out += bytes([t]) + struct.pack('>i', c)
    return out

ROOT = deck('', [(0, 'Chapter 1', 'list(ch1)'), (1, 'Search', 'search()'), (8, 'History', 'his()'),
                 (2, 'Options', 'options()'), (3, 'Help', 'help()'), (4, 'About', 'about()'),
                 (5, 'Send SMS', 'request(sms://5550100)'), (5, 'Call', 'request(tel:5550199)'),
                 (6, 'Credits', 'loadtext(credits)')])

PAGE1 = ('The first page of the book. ' + ' '.join(
    'Line %d of a long page about a book that a phone can read.' % n for n in range(1, 31)))
PAGES = {
    'page1': PAGE1,
    'page2': 'The second page. A book is read one page at a time, and a phone keeps the book in its pocket.',
    'page3': 'The third page is shown as text and is not kept in the history.',
    'page4': 'The fourth page, in a nested deck. Every book ends, but the phone goes on.',
}

def write(path, data):
    path = os.path.join(OUT, path.lstrip('/'))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)

write('/PPRes', encode_ppres(archive([
    ('-', ROOT),
    ('about-', b'FarsiBook 1.0: a book reader for phones.'),
    ('nohistory-', b'No pages read yet.'),
    ('nosms-', b'Cannot send an SMS to: '),
    ('nocall-', b'Cannot call: '),
    ('credits-', b'Written with the CMF framework.')])))

index = struct.pack('>H', 4) + b''.join(utf(t) + utf(f) for t, f in
    (('Page 1', 'page1'), ('Page 2', 'page2'), ('Page 3', 'page3'), ('Page 4', 'page4')))
ires = [('menu-', ROOT),
        ('ch1-', deck('menu', [(7, 'Page 1', 'show(page1)'), (7, 'Page 2', 'show(page2)'),
                               (7, 'Page 3', 'text(page3)'), (0, 'More pages', 'list(ch1more)')])),
        ('ch1more-', deck('ch1', [(7, 'Page 4', 'show(page4)')])),
        ('Help-', b'Up and down move and scroll, fire opens, the left soft key goes back.'),
        ('index-', index)] + [(k + '-', v.encode('latin-1')) for k, v in PAGES.items()]
data = b''.join(d for _, d in ires)
assert len(data) <= 10240
write('/res/IRes', struct.pack('>H', len(ires)) + b''.join(utf(n) + struct.pack('>i', len(d)) for n, d in ires))
write('/res/IRes0', data)

write('/theme1', theme('Template 1', 0, 0, 0, 0x000000, (0x40, 0x60, 0xA0), (0xFFFFFF, 0xC0D8F0, 0xDDDDDD, 0x4060A0)))
write('/theme2', theme('Template 2', 64, 1, 0, 0x402000, (0x80, 0x50, 0x20), (0xF4E8D0, 0xE0B070, 0xC8B898, 0x805020)))
write('/logo.png', png(100, 60, (0x40, 0x60, 0xA0)))
