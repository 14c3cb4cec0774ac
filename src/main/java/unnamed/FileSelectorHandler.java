package unnamed;

import java.util.List;

/**
 * Index 0, 1 and 2 call openFile, openFiles and getDirectoryPath of the api held in impl. The
 * message is the argument list. An exception from the api is answered as an error.
 */
public final class FileSelectorHandler implements MessageHandler {
    public final ValueHolder impl;
    public final int index;

    public FileSelectorHandler(ValueHolder impl, int index) {
        this.impl = impl;
        this.index = index;
    }

    @Override
    public final void onMessage(Object message, ChannelResult reply) {
        List args = (List) message;
        FileSelectorApi api = (FileSelectorApi) impl.content;
        try {
            switch (index) {
                case 0:
                    api.openFile((String) args.get(0), args.get(1), reply);
                    break;
                case 1:
                    api.openFiles((String) args.get(0), args.get(1), reply);
                    break;
                default:
                    api.getDirectoryPath((String) args.get(0), reply);
                    break;
            }
        } catch (Exception e) {
            reply.error(e.getClass().getSimpleName(), e.getMessage(), null);
        }
    }
}
