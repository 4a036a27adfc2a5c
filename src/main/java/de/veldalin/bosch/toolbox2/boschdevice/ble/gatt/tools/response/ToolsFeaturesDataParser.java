package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.Observable;

/**
 * Applies each Gen1 feature reply to the features stored for the tool, so that every reply emits
 * the stored features with the one new value. Replies are decoded as ToolsReadFeaturesParser does.
 */
@SuppressWarnings("rawtypes")
public class ToolsFeaturesDataParser extends GattRequestParser<ToolFeatures.Builder> {

    private final String toolUniqueId;
    private final ToolFeatureRepository featureRepository;
    private final ToolsReadFeaturesParser featuresParser = new ToolsReadFeaturesParser();

    public ToolsFeaturesDataParser(String toolUniqueId, ToolFeatureRepository featureRepository) {
        this.toolUniqueId = toolUniqueId;
        this.featureRepository = featureRepository;
    }

    @Override
    public ToolFeatures.Builder createResult() {
        return ToolFeatures.builder();
    }

    @Override
    public Observable<ToolFeatures.Builder> transformDataObservable(Observable<byte[]> bytesOriginalObservable) {
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(14, this));
    }

    @Override
    public ToolFeatures.Builder updateResult(ToolFeatures.Builder builder, byte[] value) {
        return featuresParser.updateResult(builder, value);
    }

    /**
     * A tool with nothing stored yet starts from an empty builder.
     */
    @SuppressWarnings("unchecked")
    private Observable<ToolFeatures.Builder> queryRepositoryThenUpdate(byte[] value) {
        return featureRepository.query(toolUniqueId)
                .firstOrDefault(null)
                .map(stored -> {
                    ToolFeatures.Builder builder = createResult();
                    if (stored != null) {
                        builder.setFrom(stored);
                    }
                    return updateResult(builder, value);
                });
    }

    /**
     * Static bridge so code outside this class can reach the private repository update.
     */
    public static Observable parseFeaturesData(ToolsFeaturesDataParser thisObject, byte[] value) {
        return thisObject.queryRepositoryThenUpdate(value);
    }
}
