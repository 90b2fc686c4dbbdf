package standin;

import android.content.ContentResolver;
import android.graphics.ImageDecoder;
import android.net.Uri;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Part of the host: Robolectric's native ImageDecoder gives no decoder for a file descriptor, so
 * ImageView.setImageURI of a picked photo would throw. This shadow of ImageDecoder's content source
 * reads the picture through the content resolver and decodes its bytes as a byte-array source,
 * which Robolectric's native graphics do decode.
 */
@Implements(className = "android.graphics.ImageDecoder$ContentResolverSource")
public class ShadowFileImageDecoder {

    @RealObject
    private Object source;

    @Implementation
    protected ImageDecoder createImageDecoder(boolean preferAnimation) throws Exception {
        // Unlike Android, which decodes through a file descriptor, this reads the whole picture
        // into memory first.
        byte[] bytes;
        try (InputStream in = ((ContentResolver) field("mResolver")).openInputStream((Uri) field("mUri"))) {
            bytes = in.readAllBytes();
        }
        Method create = ImageDecoder.Source.class.getDeclaredMethod("createImageDecoder", boolean.class);
        create.setAccessible(true);
        return (ImageDecoder) create.invoke(ImageDecoder.createSource(bytes), preferAnimation);
    }

    private Object field(String name) throws ReflectiveOperationException {
        Field field = source.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(source);
    }
}
