package unnamed;

import java.util.UUID;

/** The nearby table's GATT service, its two characteristics and the client configuration descriptor. */
public final class NearbyUuids {
  public static final UUID SERVICE = UUID.fromString("6e6f7573-0001-4e0b-9c1a-7461626c6500");
  public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("6e6f7573-0002-4e0b-9c1a-7461626c6500");
  public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("6e6f7573-0003-4e0b-9c1a-7461626c6500");
  /** The standard Client Characteristic Configuration descriptor, 0x2902. */
  public static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  private NearbyUuids() {}
}
