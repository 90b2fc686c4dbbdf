// Robolectric shadows giving plain bodies to the navigation engine's native factories (libnavigationengine-jni cannot be had); registered through shadows= in robolectric.properties.
package standin.navigation;

import com.quaterio.navigation.DirectionsProvider;
import com.quaterio.navigation.LocationManager;
import com.quaterio.navigation.NavigationEngine;
import com.quaterio.navigation.Navigator;
import com.quaterio.navigation.SpeechManager;
import com.quaterio.navigation.VoiceNavigator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The static natives that hand out the engine's objects now hand out the plain stand-ins in this
 * package; every other native of com.quaterio.navigation keeps Robolectric's default.
 */
public final class NativeShadows {
    private NativeShadows() {
    }

    @Implements(className = "com.quaterio.navigation.NavigationEngine$CppProxy", isInAndroidSdk = false)
    public static final class EngineProxy {
        @Implementation
        public static NavigationEngine getInstance() {
            return PlainEngine.INSTANCE;
        }

        @Implementation
        public static String getVersion() {
            return "stand-in";
        }
    }

    /** The engine writes its log, navengine.log, in the cache directory the app gives it. */
    @Implements(className = "com.quaterio.navigation.Environment$CppProxy", isInAndroidSdk = false)
    public static final class EnvironmentProxy {
        @Implementation
        public static void setCacheFilesDir(String dir) {
            PlainEngine.cacheFilesDir = dir;
        }
    }

    @Implements(className = "com.quaterio.navigation.LocationManager$CppProxy", isInAndroidSdk = false)
    public static final class LocationManagerProxy {
        @Implementation
        public static LocationManager getInstance() {
            return PlainEngine.Locations.INSTANCE;
        }
    }

    @Implements(className = "com.quaterio.navigation.DirectionsProvider$CppProxy", isInAndroidSdk = false)
    public static final class DirectionsProviderProxy {
        @Implementation
        public static DirectionsProvider getInstance(String providerName, String apiKey) {
            return new PlainEngine.Provider(providerName, apiKey);
        }
    }

    @Implements(className = "com.quaterio.navigation.SpeechManager$CppProxy", isInAndroidSdk = false)
    public static final class SpeechManagerProxy {
        @Implementation
        public static SpeechManager getInstance() {
            return PlainEngine.Speech.INSTANCE;
        }
    }

    @Implements(className = "com.quaterio.navigation.VoiceNavigator$CppProxy", isInAndroidSdk = false)
    public static final class VoiceNavigatorProxy {
        @Implementation
        public static VoiceNavigator getInstance(Navigator navigator) {
            return PlainEngine.Voice.of(navigator);
        }
    }
}
