/*
 * Builds one scanner lazily from the port stored under general.scanner_port, defaulting to
 * /dev/ttyS1, so the engine is queried on first access.
 */
package com.dortarix.scanner.services

import com.dortarix.scanner.fragments.SettingsDataStore
import com.dortarix.scanner.hardware.scanners.HoneywellSerialScanner

class ScannerService(port: String) {

    @JvmField
    val scanner: Any = HoneywellSerialScanner(port)
}

class ScannerServiceHolder {

    val scannerService by lazy { ScannerService(SettingsDataStore().getString("general.scanner_port", "/dev/ttyS1")!!) }
}
