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
import org.soldalio.newbible.service.TextService;

/**
 * Splits texts into one TextViewModel per mark. A mark counts when it is set and its folder id
 * is not -1 or, with a folder id given, equals that folder. A verse with a bookmark and a note
 * gives two models.
 */
public class TextCollector implements Collector<Text, List<TextViewModel>, List<TextViewModel>> {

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
            add(list, text, ActionType.BOOKMARK, text.getBookmark_folder_id());
            add(list, text, ActionType.HIGHLIGHT, text.getHighlight_folder_id());
            add(list, text, ActionType.NOTE, text.getNote_folder_id());
            add(list, text, ActionType.UNDERLINE, text.getUnderline_folder_id());
        };
    }

    @Override
    public Function<List<TextViewModel>, List<TextViewModel>> finisher() {
        return list -> list;
    }

    private void add(List<TextViewModel> list, Text text, ActionType type, long markFolderId) {
        if (!TextService.hasType(text, type) || markFolderId == -1 || (folderId != null && markFolderId != folderId)) {
            return;
        }
        list.add(new TextViewModel(text, type));
    }
}
