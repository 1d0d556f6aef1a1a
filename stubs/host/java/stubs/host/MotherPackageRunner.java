package stubs.host;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for installing the mother package on the device: the same app with the resource
 * package built from src/mother/assets (its SDK config leaves BHMerchantName out).
 */
public class MotherPackageRunner extends RobolectricTestRunner {

    public MotherPackageRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        properties.putAll(super.getBuildSystemApiProperties());
        properties.setProperty("android_resource_apk",
                properties.getProperty("android_resource_apk").replace("channel.ap_", "mother.ap_"));
        return properties;
    }
}
