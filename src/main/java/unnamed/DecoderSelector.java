/*
 * Lists the decoders that can play a mime type.
 */
package unnamed;

import java.util.List;

public interface DecoderSelector {
    List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException;
}
