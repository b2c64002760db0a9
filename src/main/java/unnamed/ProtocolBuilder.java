package unnamed;

/**
 * Builder with nested configuration builders.
 */
public interface ProtocolBuilder<B extends ProtocolBuilder<B>>
{

    /**
     * Applies the given settings.
     * 
     * @return builder
     */
    ProtocolBuilder withSettings(ProtocolSettings settings);

    /**
     * @return builder
     */
    ProtocolBuilder reset();

    /**
     * Applies the given connect listener.
     * 
     * @param connectListener listener
     * @return builder
     */
    ProtocolBuilder withFilter(MqttConnectListener connectListener);

    /**
     * @return nested encoder builder
     */
    SslConfigBuilder.FunctionBuilder getEncoderBuilder();

    /**
     * @return nested decoder builder
     */
    DecoderBuilder.Nested getDecoderBuilder();

    /**
     * @return nested options builder
     */
    OptionsBuilder.Nested getOptionsBuilder();

}
