#!/usr/bin/env python3
# Stand-in for the scan engine (a device): a pseudo-terminal linked at PATH that answers the
# revision request with a report naming PRODUCT, and any other request with NAK.
import os, pty, sys, tty

path, product = sys.argv[1], sys.argv[2]
master, slave = pty.openpty()
tty.setraw(slave)
if os.path.lexists(path):
    os.remove(path)
os.symlink(os.ttyname(slave), path)
while True:
    request = os.read(master, 256)
    if request.endswith(b"REVINF."):
        os.write(master, b"Product Name: %s\r\n\x06." % product.encode())
    else:
        os.write(master, b"\x15.")
