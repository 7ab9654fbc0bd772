package org.soldalio.newbible.model.collector;

import com.annimon.stream.Collector;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;

/**
 * Splits texts into one TextViewModel per mark. A mark counts when it is set and its folder id
 * is not -1 or, with a folder id given, equals that folder. A verse with a bookmark and a note
 * gives two models.
 */
public class TextCollector implements Collector<Text, List<TextViewModel>, List<TextViewModel>> {

    private static final long NO_FOLDER = -1;

    private final Long folderId;

    public TextCollector() {
        this.folderId = null;
    }

    public TextCollector(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public Supplier<List<TextViewModel>> supplier() {
        return ArrayList::new;
    }

    @Override
    public BiConsumer<List<TextViewModel>, Text> accumulator() {
        return (list, text) -> {
            add(list, text, ActionType.BOOKMARK, isSet(text.getBookmark()), text.getBookmark_folder_id());
            add(list, text, ActionType.HIGHLIGHT, isSet(text.getHighlight()), text.getHighlight_folder_id());
            add(list, text, ActionType.NOTE, text.getNote() != null && !text.getNote().isEmpty(), text.getNote_folder_id());
            add(list, text, ActionType.UNDERLINE, isSet(text.getUnderline()), text.getUnderline_folder_id());
        };
    }

    @Override
    public Function<List<TextViewModel>, List<TextViewModel>> finisher() {
        return list -> list;
    }

    private void add(List<TextViewModel> list, Text text, ActionType type, boolean set, Long markFolderId) {
        long markFolder = markFolderId == null ? NO_FOLDER : markFolderId;
        if (!set || markFolder == NO_FOLDER || (folderId != null && markFolder != folderId)) {
            return;
        }
        list.add(new TextViewModel(text, type, markFolder));
    }

    private static boolean isSet(Integer value) {
        return value != null && value != 0;
    }
}
