package mediabrowser;

/**
 * Each call returns the static SaveTvSettingsCoroutine.INSTANCE; nothing is built per call.
 */
public final class SerializerHolderL1 {
   public final yc.b_2 serializer() {
      return SaveTvSettingsCoroutine.INSTANCE;
   }
}
