/*
 * Runs an encrypted link between two phones over Bluetooth LE. The hosting side advertises a GATT
 * service and receives writes. The scanning side looks for that service and, once it holds a
 * BluetoothGatt, writes to it and receives notifications. Every outbound byte array is split into
 * typed chunks by sendFramed and queued, and sendNextChunk sends them one at a time, waiting for
 * onWriteResult before the next. Inbound chunks go through handlePacket, which reassembles them
 * per type, runs an ECDH P-256 exchange, checks an HMAC key confirmation, and only then decrypts
 * AES-GCM messages. Key material, counters, buffers and device fields are shared state that
 * resetSession and regenerateKeys clear together.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.text.StringsKt;

public final class NearbyBleChannel {
    public final Context context;
    public final EventCallback callback;
    public final Handler handler;
    public final String sessionName;
    public final BluetoothManager bluetoothManager;
    public BluetoothLeAdvertiser advertiser;
    public BluetoothLeScanner scanner;
    public BluetoothGattServer gattServer;
    public BluetoothGatt clientGatt;
    public BluetoothDevice connectedDevice;
    /**
     * A device connected to the hosted server that has not yet passed key confirmation;
     * handlePacket moves it to connectedDevice once the confirmation matches.
     */
    public BluetoothDevice pendingDevice;
    /**
     * True after startHosting and false after startScanning; it decides the order of keys in the
     * transcript and the direction byte used in confirmations and message AAD.
     */
    public boolean host;
    /**
     * Chunk sizing input for sendFramed, which uses max(19, mtu - 1) payload bytes per chunk; it
     * is 20 by default and again after resetSession.
     */
    public int mtu;
    public final ObjectDeque outboundQueue;
    /**
     * Set when the stack accepts a chunk and cleared by a successful onWriteResult, so at most one
     * chunk is outstanding at a time.
     */
    public boolean writeInFlight;
    /**
     * There is one reassembly buffer per chunk family, so key, confirmation and message chunks
     * never mix; each buffer is reset when its final chunk arrives or its cap is exceeded.
     */
    public final ByteArrayOutputStream messageBuffer;
    public final ByteArrayOutputStream handshakeBuffer;
    public final ByteArrayOutputStream publicKeyBuffer;
    public KeyPair keyPair;
    /**
     * Set once a peer key has been accepted; while it is non-null, later key packets are ignored.
     */
    public SecretKeySpec aesKey;
    public byte[] transcriptHash;
    /**
     * Cleared after a successful confirmation, so no further confirmation can be computed for this
     * session.
     */
    public byte[] confirmationKey;
    public boolean authenticated;
    public long sendCounter;
    /**
     * The counter the next inbound frame must carry; it advances only after a frame decrypts, so
     * frames must arrive strictly in order and repeated frames are dropped.
     */
    public long receiveCounter;

    public final NearbyAdvertiseCallback advertiseCallback;

    public final NearbyGattServerCallback gattServerCallback;

    public final NearbyScanCallback scanCallback;

    public final NearbyGattClientCallback gattCallback;

    public NearbyBleChannel(Context context, String sessionName, EventCallback callback) {
        try {
            this.context = context;
            this.callback = callback;
            this.handler = new Handler(Looper.getMainLooper());
            // Trimmed and upper-cased with the root locale, so both phones feed identical bytes
            // into the salt and the AAD label; for example " table 7 " becomes "TABLE 7".
            this.sessionName = StringsKt.trim(sessionName).toString().toUpperCase(Locale.ROOT);
            this.bluetoothManager = context.getSystemService(BluetoothManager.class);
            // 20 bytes fits the default ATT MTU of 23 minus its 3-byte header.
            this.mtu = 20;
            this.outboundQueue = new ObjectDeque();
            this.messageBuffer = new ByteArrayOutputStream();
            this.handshakeBuffer = new ByteArrayOutputStream();
            this.publicKeyBuffer = new ByteArrayOutputStream();
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
            keyPairGenerator.initialize(new ECGenParameterSpec("secp256r1"));
            // A key pair exists from the start, so a peer key can be answered at once;
            // regenerateKeys replaces it for each new session.
            this.keyPair = keyPairGenerator.generateKeyPair();
            this.advertiseCallback = new NearbyAdvertiseCallback(this);
            this.gattServerCallback = new NearbyGattServerCallback(this);
            this.scanCallback = new NearbyScanCallback(this);
            this.gattCallback = new NearbyGattClientCallback(this);
        } catch (Throwable throwable) {
            // Rethrows checked exceptions from the crypto APIs without wrapping them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Handles one incoming chunk. The first byte is the chunk type: 0/1 encrypted message
     * (1 = last chunk), 2/3 peer public key (3 = last chunk), 4/5 key confirmation (5 = last chunk).
     */
    public static final void handlePacket(NearbyBleChannel channel, byte[] payload) {
        try {
            EventCallback callback = channel.callback;
            ByteArrayOutputStream publicKeyBuffer = channel.publicKeyBuffer;
            ByteArrayOutputStream messageBuffer = channel.messageBuffer;
            ByteArrayOutputStream handshakeBuffer = channel.handshakeBuffer;
            // An empty chunk has no type byte and is ignored.
            if (payload.length == 0) {
                return;
            }
            byte type = payload[0];
            if (type == 2 || type == 3) {
                // This check counts the type byte too; an oversized key discards everything
                // gathered so far instead of growing the buffer.
                if (publicKeyBuffer.size() + payload.length > 256) {
                    publicKeyBuffer.reset();
                    return;
                }
                publicKeyBuffer.write(payload, 1, payload.length - 1);
                if (type != 3) {
                    return;
                }
                byte[] peerKeyBytes = publicKeyBuffer.toByteArray();
                publicKeyBuffer.reset();
                String sessionName = channel.sessionName;
                // Only the first complete key per session is used; a second one cannot replace the
                // derived keys until regenerateKeys clears aesKey.
                if (channel.aesKey != null) {
                    return;
                }
                ECPublicKey ownPublic = (ECPublicKey) channel.keyPair.getPublic();
                ECPublicKey peerPublic = null;
                // Peer key is an uncompressed P-256 point: 0x04 || X || Y
                if (peerKeyBytes.length == 65 && peerKeyBytes[0] == 4) {
                    BigInteger x = new BigInteger(1, ArraysKt.copyOfRange(peerKeyBytes, 1, 33));
                    BigInteger y = new BigInteger(1, ArraysKt.copyOfRange(peerKeyBytes, 33, 65));
                    try {
                        // The point is built with the curve parameters of the own key, so it is
                        // interpreted on P-256; any failure here leaves peerPublic null and the
                        // packet is dropped.
                        ECPublicKeySpec spec = new ECPublicKeySpec(new ECPoint(x, y), ownPublic.getParams());
                        peerPublic = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(spec);
                    } catch (Throwable e) {
                        peerPublic = null;
                    }
                }
                if (peerPublic == null) {
                    return;
                }
                byte[] sharedSecret;
                try {
                    KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
                    keyAgreement.init(channel.keyPair.getPrivate());
                    keyAgreement.doPhase(peerPublic, true);
                    sharedSecret = keyAgreement.generateSecret();
                } catch (Throwable e) {
                    sharedSecret = null;
                }
                if (sharedSecret == null) {
                    return;
                }
                byte[] ownKeyBytes = encodePoint(ownPublic);
                boolean host = channel.host;
                // The host's key always comes first in the transcript
                byte[] hostKeyBytes = host ? ownKeyBytes : peerKeyBytes;
                byte[] clientKeyBytes = host ? peerKeyBytes : ownKeyBytes;
                Charset charset = StandardCharsets.UTF_8;
                // The salt includes the session name, so phones using different names derive
                // different keys from the same ECDH secret.
                byte[] salt = ("nous-nearby-v3:" + sessionName).getBytes(charset);
                byte[] label = "ecdh-p256|".getBytes(charset);
                byte[] info = ArraysKt.plus(ArraysKt.plus(label, hostKeyBytes), clientKeyBytes);
                // This is HKDF-SHA256 producing one output block: extract with the salt, then
                // expand over info followed by counter byte 0x01, giving a 32-byte session key.
                byte[] sessionKey = hmacSha256(hmacSha256(salt, sharedSecret), ArraysKt.plus(info, new byte[]{1}));
                byte[] aadLabel = ("nous-nearby-aad-v3:" + sessionName + "|").getBytes(charset);
                // The transcript binds the session name and both public keys; its hash feeds both
                // the confirmation and every message AAD.
                byte[] transcript = ArraysKt.plus(ArraysKt.plus(aadLabel, hostKeyBytes), clientKeyBytes);
                byte[] transcriptHash = MessageDigest.getInstance("SHA-256").digest(transcript);
                // HMAC output is 32 bytes, so the traffic key is AES-256; the confirmation key
                // comes from the same session key under a different label.
                channel.aesKey = new SecretKeySpec(hmacSha256(sessionKey, StringExtensions.stringToBytes("traffic")), "AES");
                channel.confirmationKey = hmacSha256(sessionKey, StringExtensions.stringToBytes("confirmation"));
                channel.transcriptHash = transcriptHash;
                // The host sends its own key only after receiving the peer's, so a host always
                // hears from the peer first.
                if (channel.host) {
                    channel.sendFramed(encodePoint((ECPublicKey) channel.keyPair.getPublic()), (byte) 2, (byte) 3);
                }
                // The host sends direction 0 and the client sends direction 1, which is the
                // direction each receiving side expects in the confirmation branch below.
                int direction = !channel.host ? 1 : 0;
                byte[] confirmation = null;
                byte[] confirmationKey = channel.confirmationKey;
                if (confirmationKey != null) {
                    byte[] hash = channel.transcriptHash;
                    if (hash != null) {
                        // The confirmation is HMAC(confirmationKey, direction || transcriptHash),
                        // computed over 1 + 32 input bytes.
                        confirmation = hmacSha256(confirmationKey, ArraysKt.plus(new byte[]{(byte) direction}, hash));
                    }
                }
                if (confirmation != null) {
                    channel.sendFramed(confirmation, (byte) 4, (byte) 5);
                }
                return;
            }
            if (type == 4 || type == 5) {
                // A confirmation is one 32-byte HMAC; content beyond that, or any confirmation
                // after authentication, clears the buffer. Unlike the other caps, this one
                // excludes the type byte.
                if (channel.authenticated || handshakeBuffer.size() + payload.length - 1 > 32) {
                    handshakeBuffer.reset();
                    return;
                }
                handshakeBuffer.write(payload, 1, payload.length - 1);
                if (type != 5) {
                    return;
                }
                byte[] inboundBytes = handshakeBuffer.toByteArray();
                handshakeBuffer.reset();
                if (channel.authenticated) {
                    return;
                }
                int direction = channel.host ? 1 : 0;
                byte[] computed = null;
                byte[] confirmationKey = channel.confirmationKey;
                byte[] hash;
                // Before a key exchange both values are null, so an early confirmation yields no
                // computed value and is dropped.
                if (confirmationKey != null && (hash = channel.transcriptHash) != null) {
                    computed = hmacSha256(confirmationKey, ArraysKt.plus(new byte[]{(byte) direction}, hash));
                }
                // MessageDigest.isEqual compares the whole arrays without returning early on the
                // first mismatching byte, and a length mismatch fails.
                if (computed == null || !MessageDigest.isEqual(inboundBytes, computed)) {
                    return;
                }
                if (channel.host) {
                    BluetoothDevice pending = channel.pendingDevice;
                    // A host accepts only one peer: with no pending device, or with one already
                    // connected, a matching confirmation is ignored and the channel stays
                    // unauthenticated.
                    if (pending == null || channel.connectedDevice != null) {
                        return;
                    }
                    channel.connectedDevice = pending;
                    channel.pendingDevice = null;
                }
                channel.authenticated = true;
                channel.confirmationKey = null;
                callback.invoke("connected", null);
                return;
            }
            // Message chunks are ignored until confirmation succeeds, and unknown type bytes end
            // here.
            if (!channel.authenticated || (type != 0 && type != 1)) {
                return;
            }
            // Limits a reassembled message to about 8 KB, counting type bytes; an overflow
            // discards the partial message.
            if (messageBuffer.size() + payload.length > 8192) {
                messageBuffer.reset();
                return;
            }
            messageBuffer.write(payload, 1, payload.length - 1);
            if (type != 1) {
                return;
            }
            // Frame layout: 8-byte counter || 12-byte IV || ciphertext with 16-byte tag
            byte[] frame = messageBuffer.toByteArray();
            messageBuffer.reset();
            // 36 = 8 counter + 12 IV + 16 tag, the size of an empty plaintext. A counter already
            // at Long.MAX_VALUE cannot advance, so input stops there.
            if (frame.length < 36 || channel.receiveCounter == Long.MAX_VALUE) {
                return;
            }
            byte[] counterBytes = ArraysKt.copyOfRange(frame, 0, 8);
            // The big-endian counter must equal receiveCounter exactly; for example, with
            // receiveCounter 3, a frame carrying 2 or 4 is dropped before decryption.
            if (ByteBuffer.wrap(counterBytes).getLong() != channel.receiveCounter) {
                return;
            }
            SecretKeySpec secretKeySpec = channel.aesKey;
            if (secretKeySpec == null) {
                return;
            }
            byte[] hash = channel.transcriptHash;
            if (hash == null) {
                return;
            }
            String message;
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, frame, 8, 12));
                // The direction byte is the opposite of the one this side sends with, so a host
                // accepts only frames built by a client and a client only frames built by a host.
                int direction = channel.host ? 1 : 0;
                byte[] aadPrefix = Arrays.copyOf(hash, hash.length + 1);
                aadPrefix[hash.length] = (byte) direction;
                // The AAD is transcriptHash || direction || counter, 32 + 1 + 8 bytes, tying each
                // frame to this session, its sender role and its position.
                cipher.updateAAD(ArraysKt.plus(aadPrefix, counterBytes));
                // Ciphertext and tag start after the 20-byte counter and IV header; a tag mismatch
                // throws, leaving message null.
                byte[] plain = cipher.doFinal(frame, 20, frame.length - 20);
                message = new String(plain, StandardCharsets.UTF_8);
            } catch (Throwable e) {
                message = null;
            }
            if (message != null) {
                // The counter moves only after successful decryption, so a corrupt frame does not
                // shift the expected sequence.
                channel.receiveCounter += 1L;
                callback.invoke("message", message);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Called after a write or notification finished; a non-zero status drops the link. */
    public static final void onWriteResult(NearbyBleChannel channel, int status) {
        // Any non-zero GATT status counts as failure. With a device recorded and a server open,
        // that connection is cancelled; with no device recorded, the client GATT disconnects.
        // writeInFlight stays set, so the queue stops until resetSession.
        if (status != 0) {
            BluetoothDevice device = channel.connectedDevice;
            if (device == null) {
                device = channel.pendingDevice;
            }
            if (device != null) {
                BluetoothGattServer gattServer = channel.gattServer;
                if (gattServer != null) {
                    gattServer.cancelConnection(device);
                    return;
                }
            } else {
                BluetoothGatt clientGatt = channel.clientGatt;
                if (clientGatt != null) {
                    clientGatt.disconnect();
                }
            }
            return;
        }
        // Success frees the single in-flight slot and sends the next queued chunk, if there is
        // one.
        channel.writeInFlight = false;
        channel.sendNextChunk();
    }

    /** Encodes the key as an uncompressed point: 0x04 || X || Y. */
    public static byte[] encodePoint(ECPublicKey key) {
        ECPoint point = key.getW();
        byte[] prefix = {4};
        // Each coordinate is forced to 32 bytes, so the result is 65 bytes, the length
        // handlePacket requires.
        byte[] withX = ArraysKt.plus(prefix, toFixed32Bytes(point.getAffineX()));
        return ArraysKt.plus(withX, toFixed32Bytes(point.getAffineY()));
    }

    /**
     * Returns a 32-byte tag; used both as the HKDF extract and expand steps and for the labelled
     * subkeys.
     */
    public static byte[] hmacSha256(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    /**
     * Produces exactly 32 big-endian bytes. toByteArray adds a leading 0x00 when the top bit is
     * set, giving 33 bytes, and the last 32 are kept. A value with leading zero bytes comes out
     * shorter, for example 31 bytes, and is left-padded with one zero byte.
     */
    public static byte[] toFixed32Bytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length == 32) {
            return bytes;
        }
        if (bytes.length > 32) {
            return ArraysKt.copyOfRange(bytes, bytes.length - 32, bytes.length);
        }
        return ArraysKt.plus(new byte[32 - bytes.length], bytes);
    }

    /** Splits the payload into chunks, each prefixed with a type byte; the last chunk gets lastType. */
    public final void sendFramed(byte[] payload, byte firstType, byte lastType) {
        // Each chunk carries chunkSize payload bytes plus one type byte, so mtu 20 gives 19 + 1 =
        // 20-byte chunks; the 19 floor keeps chunks from shrinking below that.
        int chunkSize = Math.max(19, this.mtu - 1);
        int length = payload.length - 1;
        if (chunkSize > 0) {
            // This is the last start offset stepping by chunkSize up to payload.length - 1. For
            // example, 65 bytes at 19 per chunk gives offsets 0, 19, 38 and 57. An empty payload
            // yields -1, so nothing is queued.
            int progressionLastElement = ProgressionUtilKt.getProgressionLastElement(0, length, chunkSize);
            if (progressionLastElement >= 0) {
                int offset = 0;
                while (true) {
                    int next = offset + chunkSize;
                    int end = Math.min(next, payload.length);
                    // Only the chunk that reaches the end of the payload gets lastType, which is
                    // what makes the receiver process its buffer.
                    byte[] chunk = ArraysKt.plus(new byte[]{end == payload.length ? lastType : firstType},
                            ArraysKt.copyOfRange(payload, offset, end));
                    this.outboundQueue.addLast(chunk);
                    if (offset == progressionLastElement) {
                        break;
                    }
                    offset = next;
                }
            }
            // Starts the queue; it does nothing if a chunk is already in flight.
            this.sendNextChunk();
            return;
        }
        Requirements.fail(StringFormatting.describe(chunkSize, "Step must be positive, was: ", "."));
    }

    public final void startHosting() {
        this.host = true;
        BluetoothManager bluetoothManager = this.bluetoothManager;
        // Bluetooth must exist and be enabled, and the adapter must support advertising; otherwise
        // Failures.illegalState receives a user-facing message.
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                adapter = null;
            }
            if (adapter != null) {
                BluetoothLeAdvertiser bluetoothLeAdvertiser = adapter.getBluetoothLeAdvertiser();
                if (bluetoothLeAdvertiser != null) {
                    this.advertiser = bluetoothLeAdvertiser;
                    BluetoothGattServer bluetoothGattServer = bluetoothManager.openGattServer(this.context, this.gattServerCallback);
                    UUID serviceUuid = NearbyUuids.SERVICE;
                    // Builds one primary service (type 0) with two characteristics. The write
                    // characteristic (PROPERTY_WRITE 8, PERMISSION_WRITE 16) receives chunks. The
                    // notify characteristic (PROPERTY_NOTIFY 16, PERMISSION_READ 1) has a
                    // client-config descriptor that is readable and writable (17 = 1 | 16), so
                    // peers can enable notifications.
                    BluetoothGattService serviceInstance = new BluetoothGattService(serviceUuid, 0);
                    serviceInstance.addCharacteristic(new BluetoothGattCharacteristic(NearbyUuids.WRITE_CHARACTERISTIC, 8, 16));
                    BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(NearbyUuids.NOTIFY_CHARACTERISTIC, 16, 1);
                    characteristic.addDescriptor(new BluetoothGattDescriptor(NearbyUuids.CLIENT_CONFIG_DESCRIPTOR, 17));
                    serviceInstance.addCharacteristic(characteristic);
                    bluetoothGattServer.addService(serviceInstance);
                    this.gattServer = bluetoothGattServer;
                    BluetoothLeAdvertiser currentAdvertiser = this.advertiser;
                    if (currentAdvertiser != null) {
                        // Advertising is connectable and low-latency (mode 2), and carries only
                        // the service UUID, without the device name.
                        currentAdvertiser.startAdvertising(new AdvertiseSettings.Builder().setAdvertiseMode(2).setConnectable(true).build(),
                                new AdvertiseData.Builder().setIncludeDeviceName(false)
                                        .addServiceUuid(new ParcelUuid(serviceUuid)).build(), this.advertiseCallback);
                    }
                    return;
                }
                Failures.illegalState("This device can't host over Bluetooth. Create the table on the other phone.");
                return;
            }
        }
        Failures.illegalState("Turn Bluetooth on and try again.");
    }

    public final void startScanning() {
        this.host = false;
        BluetoothAdapter adapter = this.bluetoothManager.getAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                adapter = null;
            }
            if (adapter != null) {
                // A missing scanner returns without a message, unlike a disabled adapter.
                BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                this.scanner = bluetoothLeScanner;
                if (bluetoothLeScanner != null) {
                    // Filtering on the service UUID means only devices advertising it reach
                    // scanCallback; mode 2 is low-latency scanning.
                    bluetoothLeScanner.startScan(CollectionsKt.listOf(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(NearbyUuids.SERVICE)).build()),
                            new ScanSettings.Builder().setScanMode(2).build(), this.scanCallback);
                }
                return;
            }
        }
        Failures.illegalState("Turn Bluetooth on and try again.");
    }

    public final void resetSession() {
        // Read before regenerateKeys clears it, so "disconnected" is reported only for a session
        // that had completed confirmation.
        boolean wasAuthenticated = this.authenticated;
        this.connectedDevice = null;
        this.pendingDevice = null;
        this.mtu = 20;
        this.outboundQueue.clear();
        this.writeInFlight = false;
        // Each new session gets a fresh key pair, zeroed counters and empty buffers.
        regenerateKeys();
        if (wasAuthenticated) {
            this.callback.invoke("disconnected", null);
        }
    }

    public final void sendNextChunk() {
        if (this.writeInFlight) {
            return;
        }
        ObjectDeque queue = this.outboundQueue;
        // Peeks at the front chunk without removing it; the chunk leaves the queue only after the
        // stack accepts it, so a retry resends the same bytes.
        byte[] chunk = (byte[]) (queue.isEmpty() ? null : queue.elements[queue.head]);
        if (chunk == null) {
            return;
        }
        boolean sent;
        BluetoothGatt gatt = this.clientGatt;
        // When a client GATT exists, this side writes to the host's write characteristic;
        // otherwise it notifies the peer through the server's notify characteristic.
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(NearbyUuids.SERVICE);
            if (service == null) {
                // Without the discovered service or characteristic, the chunk stays queued and no
                // retry is scheduled.
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(NearbyUuids.WRITE_CHARACTERISTIC);
            if (characteristic == null) {
                return;
            }
            characteristic.setValue(chunk);
            sent = gatt.writeCharacteristic(characteristic);
        } else {
            BluetoothGattServer server = this.gattServer;
            if (server != null) {
                BluetoothDevice device = this.connectedDevice;
                if (device == null) {
                    // Falls back to pendingDevice, so handshake chunks reach a peer that has not
                    // finished confirmation.
                    device = this.pendingDevice;
                    if (device == null) {
                        return;
                    }
                }
                BluetoothGattCharacteristic characteristic = server.getService(NearbyUuids.SERVICE).getCharacteristic(NearbyUuids.NOTIFY_CHARACTERISTIC);
                characteristic.setValue(chunk);
                // Passing false requests a notification rather than an indication.
                sent = server.notifyCharacteristicChanged(device, characteristic, false);
            } else {
                sent = false;
            }
        }
        if (sent) {
            this.writeInFlight = true;
            queue.removeFirst();
            return;
        }
        // The stack was busy; try again shortly
        this.handler.postDelayed(new DeferredTask(6, this), 60L);
    }

    public final void regenerateKeys() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
            keyPairGenerator.initialize(new ECGenParameterSpec("secp256r1"));
            this.keyPair = keyPairGenerator.generateKeyPair();
            // Clearing aesKey lets handlePacket accept a new peer key, and resetting the buffers
            // discards chunks half-received in the old session.
            this.aesKey = null;
            this.transcriptHash = null;
            this.confirmationKey = null;
            this.authenticated = false;
            this.sendCounter = 0L;
            this.receiveCounter = 0L;
            this.handshakeBuffer.reset();
            this.messageBuffer.reset();
            this.publicKeyBuffer.reset();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void stopAllRadios() {
        // Teardown is best effort; failures of individual steps are ignored
        try {
            BluetoothLeScanner bluetoothLeScanner = this.scanner;
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(this.scanCallback);
            }
        }
        catch (Throwable throwable) {
        }
        try {
            BluetoothLeAdvertiser bluetoothLeAdvertiser = this.advertiser;
            if (bluetoothLeAdvertiser != null) {
                bluetoothLeAdvertiser.stopAdvertising(this.advertiseCallback);
            }
        }
        catch (Throwable throwable) {
        }
        try {
            // The GATT link is disconnected first and then the object is closed.
            BluetoothGatt bluetoothGatt = this.clientGatt;
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
            }
            if ((bluetoothGatt = this.clientGatt) != null) {
                bluetoothGatt.close();
            }
        }
        catch (Throwable throwable) {
        }
        try {
            BluetoothGattServer bluetoothGattServer = this.gattServer;
            if (bluetoothGattServer != null) {
                bluetoothGattServer.close();
            }
        }
        catch (Throwable throwable) {
        }
        // These fields are cleared even when a step above threw.
        this.clientGatt = null;
        this.gattServer = null;
        this.scanner = null;
        this.advertiser = null;
        // Removes every pending message on the handler, including scheduled chunk retries.
        this.handler.removeCallbacksAndMessages(null);
        // Runs last so a completed session still reports "disconnected" and starts the next one
        // with fresh keys.
        this.resetSession();
    }

    /**
     * The cast to T is erased at runtime, so the throwable is rethrown as-is; the RuntimeException
     * return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
