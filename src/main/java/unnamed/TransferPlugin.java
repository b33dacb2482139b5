package unnamed;

/** A transfer plugin: gives its configuration to the requests it handles. */
public interface TransferPlugin {
  PluginConfig getConfig();
}
