/*
 * Asks the scan engine on a serial port for its revision report and keeps each "name: value" line
 * in softwareRevision. If the port cannot be opened or read, the error is logged and the map stays
 * empty.
 */
package com.dortarix.scanner.hardware.scanners

import java.io.IOException
import java.io.RandomAccessFile
import timber.log.Timber

class HoneywellSerialScanner(port: String) {

    @JvmField
    val softwareRevision = HashMap<String, String>()

    init {
        try {
            RandomAccessFile(port, "rw").use { serial ->
                serial.writeBytes("\u0016M\rREVINF.")
                // Reading stops at end of stream or at byte 0x06, and each byte becomes one char.
                val report = generateSequence { serial.read() }.takeWhile { it != -1 && it != 0x06 }.map { it.toChar() }
                for (line in report.joinToString("").lines()) {
                    // The limit of 2 keeps any further ": " inside the value, so "Decoder: HSS"
                    // stores HSS under Decoder.
                    val pair = line.split(": ", limit = 2)
                    if (pair.size == 2)
                        softwareRevision[pair[0]] = pair[1]
                }
            }
        } catch (e: IOException) {
            Timber.e(e, "Cannot read the scan engine at %s", port)
        }
    }
}
