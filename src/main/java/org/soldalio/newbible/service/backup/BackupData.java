package org.soldalio.newbible.service.backup;

import java.util.List;

import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.export.TextSync;

/**
 * All user data, as written to and read from a backup file with Gson. A null list means that
 * table was not backed up (it could not be read, or the file does not name it) and restoring
 * leaves the table as it is; an empty list empties it.
 */
public class BackupData {

    List<Folder> folders;
    List<Note> notes;
    List<Plan> plans;
    List<PlanDay> planDays;
    List<PlanChapterDay> planChapterDays;
    List<DailyVerse> dailyVerses;
    List<TextSync> texts;
    List<TextSpan> textSpans;
}
