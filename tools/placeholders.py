#!/usr/bin/env python3
"""Makes blank placeholder assets (transparent PNGs, silent WAV/MP3, stand-in fonts)
for every path in an asset list, under src/main/resources/.
Usage: python3 tools/placeholders.py ASSET_LIST   (run from the repo root)
Fonts: DejaVu TTFs from Debian's fonts-dejavu-core; BMFonts: libGDX's lsans-15 from the gdx jar."""
import glob, os, re, shutil, struct, sys, zipfile, zlib

OUT = "src/main/resources"
# Sizes where the code takes a sprite/widget size from the texture, or it must cover the screen.
SIZES = [(r"^images/background/", (2048, 512)), (r"^images/(screens/|island/(water|island-empty)\.png)", (2048, 1024)),
         (r"^dpad\.png$", (512, 512)), (r"^images/joystick/analog_stick_bg", (256, 256)),
         (r"^images/joystick/", (128, 128)), (r"^images/(buttons|island/buttons|panels)/", (256, 256)),
         (r"^images/misc/(.*board.*|resource-background.*)\.png$", (256, 256))]
DEJAVU = "/usr/share/fonts/truetype/dejavu/"
TTF = {"fonts/dimbo-regular.ttf": "DejaVuSans.ttf", "fonts/roman-font-7.ttf": "DejaVuSerif.ttf"}

def png(w, h):
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    raw = (b"\0" + b"\0" * 4 * w) * h  # filter 0, RGBA all zero = fully transparent
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))

def wav(seconds=0.1, rate=44100):
    data = b"\0\0" * int(rate * seconds)  # 16-bit PCM mono silence
    return (b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16)
            + b"data" + struct.pack("<I", len(data)) + data)

def mp3(frames=20):
    # MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono, no CRC: 104-byte frames of 1152 samples;
    # zero side info and no main data decode to silence. 20 frames ~ 0.52 s.
    return (b"\xff\xfb\x10\xc0" + b"\0" * 100) * frames

def bmfont(name):
    jar = glob.glob(os.path.expanduser("~/.m2/repository/com/badlogicgames/gdx/gdx/1.11.0/gdx-1.11.0.jar"))[0]
    with zipfile.ZipFile(jar) as z:
        fnt = z.read("com/badlogic/gdx/utils/lsans-15.fnt").decode()
        page = z.read("com/badlogic/gdx/utils/lsans-15.png")
    stem = os.path.splitext(os.path.basename(name))[0]
    return fnt.replace('file="lsans-15.png"', 'file="%s.png"' % stem).encode(), stem + ".png", page

def main(listing):
    for path in (l.strip() for l in open(listing) if l.strip()):
        dest = os.path.join(OUT, path)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        ext = path.rsplit(".", 1)[-1].lower()
        if ext == "png":
            size = next((s for rx, s in SIZES if re.search(rx, path)), (64, 64))
            open(dest, "wb").write(png(*size))
        elif ext == "wav": open(dest, "wb").write(wav())
        elif ext == "mp3": open(dest, "wb").write(mp3())
        elif ext == "ttf": shutil.copyfile(DEJAVU + TTF.get(path, "DejaVuSans.ttf"), dest)
        elif ext == "fnt":
            fnt, page_name, page = bmfont(path)
            open(dest, "wb").write(fnt)
            open(os.path.join(os.path.dirname(dest), page_name), "wb").write(page)
        else: sys.exit("unknown asset kind: " + path)
    shutil.copyfile("/usr/share/doc/fonts-dejavu-core/copyright", os.path.join(OUT, "fonts/DEJAVU-LICENSE.txt"))

if __name__ == "__main__":
    main(sys.argv[1])
