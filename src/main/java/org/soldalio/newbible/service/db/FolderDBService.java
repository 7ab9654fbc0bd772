package org.soldalio.newbible.service.db;

import com.annimon.stream.Stream;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.FolderDao;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.FolderViewModel;

/**
 * Favorites folders. Marks refer to a folder by its server id; a null server id counts as the
 * default folder 0, as in TextDBService.folderCountObservable.
 */
public class FolderDBService extends BaseDBService<Folder> {

    public static final long DEFAULT_FOLDER = 0L;
    private static final long NO_FOLDER = -1L;

    protected FolderDBService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<Folder, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getFolderDao();
    }

    public static long getServerId(Folder folder) {
        return folder.getServer_id() == null ? DEFAULT_FOLDER : folder.getServer_id();
    }

    /**
     * Fixed folders first, each group in stored order.
     */
    public List<Folder> readAllFixedFirst() {
        return Stream.of(readAll())
                .sortBy(folder -> !folder.isFixed())
                .toList();
    }

    /**
     * In the order of readAllFixedFirst.
     */
    public Observable<List<FolderViewModel>> readAllModelsObservable() {
        return Observable.defer(() -> Observable.just(Stream.of(readAllFixedFirst())
                .map(FolderViewModel::new)
                .toList()));
    }

    /**
     * "" when no folder has this server id.
     */
    public String getName(long serverId) {
        List<Folder> folders = getDaoObject(getSession()).queryBuilder()
                .where(FolderDao.Properties.Server_id.eq(serverId)).limit(1).list();
        return folders.isEmpty() ? "" : folders.get(0).getName();
    }

    /**
     * Takes the folder's marks off its texts and deletes its spans. The default folder itself
     * stays, emptied, because new marks go to it.
     */
    public void deleteWithMarks(Folder folder) {
        long id = getServerId(folder);
        TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        List<Text> texts = textDBService.getTextByFolderId(id);
        for (Text text : texts) {
            if (text.getBookmark_folder_id() == id) {
                text.setBookmark(0);
                text.setBookmark_folder_id(NO_FOLDER);
            }
            if (text.getHighlight_folder_id() == id) {
                text.setHighlight(0);
                text.setHighlight_folder_id(NO_FOLDER);
            }
            if (text.getUnderline_folder_id() == id) {
                text.setUnderline(0);
                text.setUnderline_folder_id(NO_FOLDER);
            }
            if (text.getNote_folder_id() == id) {
                text.setNote(null);
                text.setNote_folder_id(NO_FOLDER);
            }
        }
        textDBService.saveAll(texts);
        textDBService.deleteAllSpanByFolderId(id);
        if (id != DEFAULT_FOLDER) {
            delete(folder);
        }
    }
}
