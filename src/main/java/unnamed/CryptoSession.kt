package unnamed

import java.io.File
import org.matrix.rustcomponents.sdk.crypto.OlmMachine

/** An account's open E2EE state: its machine, this device, and the directory of its store and vault files. */
class CryptoSession(val machine: OlmMachine, val device: Device, val dataDir: File) {
    class Device(val id: String)
}
