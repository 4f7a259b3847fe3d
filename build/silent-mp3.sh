#!/usr/bin/env bash
# Placeholder sounds (not committed): writes each named file as half a second of silent MP3,
# 20 MPEG-1 Layer III frames (mono, 44.1 kHz, 32 kbit/s, 104 bytes each) whose all-zero side
# info and main data decode to silence. Usage: silent-mp3.sh FILE...
set -euo pipefail
for out in "$@"; do
  mkdir -p "$(dirname "$out")"
  for i in $(seq 20); do
    printf '\xff\xfb\x10\xc0'
    head -c 100 /dev/zero
  done > "$out"
done
