package ai.dordevik.anurasdk.output.codec2;

public final class ScoredLabel extends GeneratedMessageLite implements MessageLiteOrBuilder {
  private static final ScoredLabel DEFAULT_INSTANCE = new ScoredLabel();

  private int count_;

  private float score_;

  private int index_;

  private java.lang.String label_ = "";

  private float confidence_;

  /**
   * Runtime hook of the message, selected by a one-based method id.
   *
   * @param methodId one-based id of the requested operation
   * @param message unused
   * @return the result of the requested operation, or null if unsupported
   */
  @java.lang.Override
  public final java.lang.Object k(
      final int methodId,
      final GeneratedMessageLite message) {
    switch (methodId - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        final java.lang.Object[] objects = new java.lang.Object[] {
            "",
            "",
            FieldVerifiers.SENTINEL,
            "",
            "",
            ""
        };
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new ScoredLabel();
      }
      case 4: {
        return new MessageBuilder(4, DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
    }
    return null;
  }

  public final float getScore() {
    return score_;
  }

  public final java.lang.String getLabel() {
    return label_;
  }

  static {
    GeneratedMessageLite.registerDefaultInstance(ScoredLabel.class, DEFAULT_INSTANCE);
  }
}
