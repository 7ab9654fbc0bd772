#!/usr/bin/env python3
"""Builds src/main/assets/dictionary_teo.sqlite, the prebuilt database the app copies on first start.

It holds a small sample made for this project: four books with a few King James Version chapters
(public domain), a short theological dictionary written for the sample, the concordance of some
words of those verses, and the user tables with the rows later screens start from.

The greenDAO tables use the DDL of the DAOs' createTable (dao/db/*Dao.java), so greenDAO reads
them as its own. Usage: python3 src/build/make_sample_db.py [output file]
"""
import html
import os
import re
import sqlite3
import sys
import unicodedata

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
OUT = os.path.join(ROOT, "src", "main", "assets", "dictionary_teo.sqlite")

SCHEMA_VERSION = 1  # DaoMaster.SCHEMA_VERSION

# As XxxDao.createTable(db, false) writes them.
DAO_DDL = [
    'CREATE TABLE "chapters" ("_id" INTEGER PRIMARY KEY ,"title" TEXT,"ntitle" TEXT,'
    '"num" INTEGER NOT NULL ,"mode" INTEGER NOT NULL );',
    'CREATE TABLE "texts" ("_id" INTEGER PRIMARY KEY ,"chapter_id" INTEGER NOT NULL ,'
    '"chapter_num" INTEGER NOT NULL ,"position" INTEGER NOT NULL ,"rank" INTEGER NOT NULL ,'
    '"head" INTEGER NOT NULL ,"text" TEXT,"ntext" TEXT,"bookmark" INTEGER NOT NULL ,'
    '"bookmark_date" INTEGER NOT NULL ,"bookmark_folder_id" INTEGER NOT NULL ,'
    '"highlight" INTEGER NOT NULL ,"highlight_date" INTEGER NOT NULL ,'
    '"highlight_folder_id" INTEGER NOT NULL ,"underline" INTEGER NOT NULL ,'
    '"underline_date" INTEGER NOT NULL ,"underline_folder_id" INTEGER NOT NULL ,"note" TEXT,'
    '"note_date" INTEGER NOT NULL ,"note_folder_id" INTEGER NOT NULL );',
    'CREATE INDEX IDX_texts_chapter_id_chapter_num ON "texts" ("chapter_id" ASC,"chapter_num" ASC);',
    'CREATE TABLE "text_spans" ("_id" INTEGER PRIMARY KEY ,"text_id" INTEGER,'
    '"chapter_id" INTEGER NOT NULL ,"chapter_num" INTEGER NOT NULL ,"start" INTEGER NOT NULL ,'
    '"end" INTEGER NOT NULL ,"actionType" TEXT,"folder_id" INTEGER,"text" TEXT,'
    '"date" INTEGER NOT NULL );',
    'CREATE INDEX IDX_text_spans_chapter_id_chapter_num ON "text_spans" ("chapter_id" ASC,"chapter_num" ASC);',
    'CREATE TABLE "notes" ("_id" INTEGER PRIMARY KEY ,"title" TEXT,"text" TEXT,"date" INTEGER NOT NULL );',
    'CREATE TABLE "folders" ("_id" INTEGER PRIMARY KEY ,"server_id" INTEGER,"name" TEXT,'
    '"fixed" INTEGER NOT NULL );',
    'CREATE TABLE "plans" ("_id" INTEGER PRIMARY KEY ,"title" TEXT,"mode_id" INTEGER NOT NULL ,'
    '"start_date" INTEGER NOT NULL ,"started" INTEGER NOT NULL ,"notify" INTEGER NOT NULL ,'
    '"notify_time" INTEGER NOT NULL );',
    'CREATE TABLE "plan_days" ("_id" INTEGER PRIMARY KEY ,"plan_id" INTEGER NOT NULL ,'
    '"day" INTEGER NOT NULL ,"readed" INTEGER NOT NULL );',
    'CREATE INDEX IDX_plan_days_plan_id ON "plan_days" ("plan_id" ASC);',
    'CREATE TABLE "plan_chapter_days" ("_id" INTEGER PRIMARY KEY ,"plan_day_id" INTEGER NOT NULL ,'
    '"chapter_order" INTEGER NOT NULL ,"chapter_num" INTEGER NOT NULL ,"viewed" INTEGER NOT NULL );',
    'CREATE INDEX IDX_plan_chapter_days_plan_day_id ON "plan_chapter_days" ("plan_day_id" ASC);',
    'CREATE TABLE "daily_verses" ("_id" INTEGER PRIMARY KEY ,"text_id" INTEGER NOT NULL ,"title" TEXT,'
    '"text" TEXT,"chapter" TEXT);',
]

# Read with raw SQL by LetterDBService, WordDBService and TextDBService. first_letter and
# name_lower are lower case and accent-free; num counts occurrences and nv verses.
DICTIONARY_DDL = [
    "CREATE TABLE android_metadata (locale TEXT);",
    "CREATE TABLE letters (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, word_count INTEGER NOT NULL,"
    " _order INTEGER NOT NULL);",
    "CREATE TABLE letters_conc (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, word_count INTEGER NOT NULL,"
    " _order INTEGER NOT NULL);",
    "CREATE TABLE words (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, name_lower TEXT NOT NULL,"
    " first_letter TEXT NOT NULL, description TEXT);",
    "CREATE INDEX IDX_words_first_letter_name_lower ON words (first_letter, name_lower);",
    "CREATE TABLE words_conc (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, name_lower TEXT NOT NULL,"
    " first_letter TEXT NOT NULL, num INTEGER NOT NULL, nv INTEGER NOT NULL);",
    "CREATE INDEX IDX_words_conc_first_letter_name_lower ON words_conc (first_letter, name_lower);",
    "CREATE TABLE words_occ (word_id INTEGER NOT NULL, text_id INTEGER NOT NULL);",
    "CREATE INDEX IDX_words_occ_word_id ON words_occ (word_id, text_id);",
]

RED = '<FONT COLOR="#bf360c">'  # red letters, as SettingsTextUtil strips them


def red(s):
    return RED + s + "</FONT>"


def em(s):
    return "<EM>" + s + "</EM>"


# (title, short title, mode, {chapter number: (heading, [(verse number, text)])}); mode 1 Old
# Testament, 2 New Testament, 3 Apocrypha. The King James Version; EM marks its italic words.
BOOKS = [
    ("Genesis", "Gen", 1, {
        1: ("The creation", [
            (1, "In the beginning God created the heaven and the earth."),
            (2, "And the earth was without form, and void; and darkness " + em("was") + " upon the face of the"
                " deep. And the Spirit of God moved upon the face of the waters."),
            (3, "And God said, Let there be light: and there was light."),
            (4, "And God saw the light, that " + em("it was") + " good: and God divided the light from the"
                " darkness."),
            (5, "And God called the light Day, and the darkness he called Night. And the evening and the"
                " morning were the first day."),
        ]),
        2: ("The seventh day", [
            (1, "Thus the heavens and the earth were finished, and all the host of them."),
            (2, "And on the seventh day God ended his work which he had made; and he rested on the seventh"
                " day from all his work which he had made."),
            (3, "And God blessed the seventh day, and sanctified it: because that in it he had rested from"
                " all his work which God created and made."),
            (4, "These " + em("are") + " the generations of the heavens and of the earth when they were"
                " created, in the day that the LORD God made the earth and the heavens,"),
            (5, "And every plant of the field before it was in the earth, and every herb of the field before"
                " it grew: for the LORD God had not caused it to rain upon the earth, and " + em("there was")
                + " not a man to till the ground."),
            (6, "But there went up a mist from the earth, and watered the whole face of the ground."),
            (7, "And the LORD God formed man " + em("of") + " the dust of the ground, and breathed into his"
                " nostrils the breath of life; and man became a living soul."),
        ]),
        3: ("The serpent in the garden", [
            (1, "Now the serpent was more subtil than any beast of the field which the LORD God had made."
                " And he said unto the woman, Yea, hath God said, Ye shall not eat of every tree of the"
                " garden?"),
            (2, "And the woman said unto the serpent, We may eat of the fruit of the trees of the garden:"),
            (3, "But of the fruit of the tree which " + em("is") + " in the midst of the garden, God hath"
                " said, Ye shall not eat of it, neither shall ye touch it, lest ye die."),
            (4, "And the serpent said unto the woman, Ye shall not surely die:"),
            (5, "For God doth know that in the day ye eat thereof, then your eyes shall be opened, and ye"
                " shall be as gods, knowing good and evil."),
        ]),
    }),
    ("Psalms", "Ps", 1, {
        1: ("The way of the righteous", [
            (1, "Blessed " + em("is") + " the man that walketh not in the counsel of the ungodly, nor"
                " standeth in the way of sinners, nor sitteth in the seat of the scornful."),
            (2, "But his delight " + em("is") + " in the law of the LORD; and in his law doth he meditate"
                " day and night."),
            (3, "And he shall be like a tree planted by the rivers of water, that bringeth forth his fruit"
                " in his season; his leaf also shall not wither; and whatsoever he doeth shall prosper."),
            (4, "The ungodly " + em("are") + " not so: but " + em("are") + " like the chaff which the wind"
                " driveth away."),
            (5, "Therefore the ungodly shall not stand in the judgment, nor sinners in the congregation of"
                " the righteous."),
            (6, "For the LORD knoweth the way of the righteous: but the way of the ungodly shall perish."),
        ]),
        2: ("The reign of the anointed", [
            (1, "Why do the heathen rage, and the people imagine a vain thing?"),
            (2, "The kings of the earth set themselves, and the rulers take counsel together, against the"
                " LORD, and against his anointed, " + em("saying") + ","),
            (3, "Let us break their bands asunder, and cast away their cords from us."),
            (4, "He that sitteth in the heavens shall laugh: the Lord shall have them in derision."),
        ]),
    }),
    ("John", "Jn", 2, {
        1: ("The Word made flesh", [
            (1, "In the beginning was the Word, and the Word was with God, and the Word was God."),
            (2, "The same was in the beginning with God."),
            (3, "All things were made by him; and without him was not any thing made that was made."),
            (4, "In him was life; and the life was the light of men."),
            (5, "And the light shineth in darkness; and the darkness comprehended it not."),
        ]),
        2: ("The wedding at Cana", [
            (1, "And the third day there was a marriage in Cana of Galilee; and the mother of Jesus was"
                " there:"),
            (2, "And both Jesus was called, and his disciples, to the marriage."),
            (3, "And when they wanted wine, the mother of Jesus saith unto him, They have no wine."),
            (4, "Jesus saith unto her, " + red("Woman, what have I to do with thee? mine hour is not yet"
                                                 " come.")),
            (5, "His mother saith unto the servants, Whatsoever he saith unto you, do " + em("it") + "."),
        ]),
        3: ("Jesus and Nicodemus", [
            (1, "There was a man of the Pharisees, named Nicodemus, a ruler of the Jews:"),
            (2, "The same came to Jesus by night, and said unto him, Rabbi, we know that thou art a teacher"
                " come from God: for no man can do these miracles that thou doest, except God be with him."),
            (3, "Jesus answered and said unto him, " + red("Verily, verily, I say unto thee, Except a man be"
                                                             " born again, he cannot see the kingdom of God.")),
            (16, red("For God so loved the world, that he gave his only begotten Son, that whosoever"
                     " believeth in him should not perish, but have everlasting life.")),
            (17, red("For God sent not his Son into the world to condemn the world; but that the world"
                     " through him might be saved.")),
        ]),
    }),
    ("Tobit", "Tob", 3, {
        1: ("Tobit in captivity", [
            (1, "The book of the words of Tobit, son of Tobiel, the son of Ananiel, the son of Aduel, the"
                " son of Gabael, of the seed of Asael, of the tribe of Nephthali;"),
            (2, "Who in the time of Enemessar king of the Assyrians was led captive out of Thisbe, which is"
                " at the right hand of that city, which is called properly Nephthali in Galilee above Aser."),
            (3, "I Tobit have walked all the days of my life in the ways of truth and justice, and I did many"
                " almsdeeds to my brethren, and my nation, who came with me to Nineve, into the land of the"
                " Assyrians."),
        ]),
    }),
]


def link(book, chapter, positions, label):
    return '<a href="bible:%s/%d/%s">%s</a>' % (book, chapter, positions, label)


# Dictionary entries written for this sample; every link points at a verse above.
WORDS = [
    ("Adam", "Adam is the name of the first man and also the Hebrew word for mankind. The LORD God formed"
     " him from the dust of the ground and breathed into him the breath of life, so that he became a"
     " living soul (" + link("Genesis", 2, "7", "Gen 2:7") + "). Later Scripture sees in him the head of"
     " the whole human race."),
    ("Anointed", "To anoint is to pour oil on a person set apart for an office, as kings and priests were."
     " The LORD's anointed became a title of the king, and its Hebrew form, Messiah, the name of the"
     " coming deliverer. The rulers who plot against the LORD and his anointed are laughed at by the One"
     " who sits in the heavens (" + link("Psalms", 2, "2-4", "Ps 2:2-4") + ")."),
    ("Blessed", "Blessed describes the happy state of one who lives under God's favour. The first psalm"
     " opens the Psalter with this word, setting the man who delights in the law of the LORD against the"
     " way of the ungodly (" + link("Psalms", 1, "1-2", "Ps 1:1-2") + "), and likens him to a fruitful"
     " tree (" + link("Psalms", 1, "3", "Ps 1:3") + ")."),
    ("Born again", "The new birth is the work of God by which a person receives life from above. Jesus"
     " tells Nicodemus that without it no one can see the kingdom of God ("
     + link("John", 3, "3", "John 3:3") + "). It is not a second natural birth but a gift of the"
     " Spirit."),
    ("Cana", "Cana was a village of Galilee. At a wedding there, with his mother and his disciples, Jesus"
     " gave the first of the signs that John records (" + link("John", 2, "1-5", "John 2:1-5") + ")."),
    ("Creation", "Creation is God's act of bringing all things into being by his word. Scripture opens"
     " with it (" + link("Genesis", 1, "1", "Gen 1:1") + "); light, day and night follow at his command ("
     + link("Genesis", 1, "3-5", "Gen 1:3-5") + "), and the work ends in the rest of the seventh day ("
     + link("Genesis", 2, "1-3", "Gen 2:1-3") + ")."),
    ("\u00c9lohim", "\u00c9lohim is the common Hebrew name for God in the Old Testament. Its form is"
     " plural, yet it takes a singular verb when it names the one true God, and it is the name used"
     " throughout the account of creation (" + link("Genesis", 1, "1-2", "Gen 1:1-2") + "; "
     + link("Genesis", 2, "3", "Gen 2:3") + "). It stresses his might as Creator and Judge."),
    ("Faith", "Faith is trust in God and in his promise. John's Gospel speaks of it with the verb"
     " believe: whoever believes in the Son does not perish but has everlasting life ("
     + link("John", 3, "16", "John 3:16") + ")."),
    ("Garden of Eden", "The garden God planted in Eden as the first home of man. In its midst stood the"
     " tree whose fruit he had forbidden, and the serpent's question about that command led to the fall ("
     + link("Genesis", 3, "1-5", "Gen 3:1-5") + ")."),
    ("Law", "The law is God's instruction for his people, given above all through Moses. The righteous"
     " man of the first psalm delights in the law of the LORD and meditates in it day and night ("
     + link("Psalms", 1, "2", "Ps 1:2") + ")."),
    ("Light", "Light is the first thing God calls into being, and in Scripture it stands for his"
     " presence, his truth and his life. God saw that the light was good and divided it from the"
     " darkness (" + link("Genesis", 1, "3-5", "Gen 1:3-5") + "). See also <i>Light of the world</i>."),
    ("Light of the world", "A title of Christ. John presents the eternal Word as the source of life, and"
     " that life as the light of men, shining in a darkness that cannot master it ("
     + link("John", 1, "4-5", "John 1:4-5") + ")."),
    ("Love", "Love is the self-giving goodwill of God, and the answer it asks of those who receive it. Its"
     " measure is the gift of the Son (" + link("John", 3, "16", "John 3:16") + ")."),
    ("Sabbath", "The Sabbath is the seventh day, set apart for rest. Its pattern is God's own rest after"
     " the six days of creation, when he blessed the seventh day and sanctified it ("
     + link("Genesis", 2, "2-3", "Gen 2:2-3") + ")."),
    ("Salvation", "Salvation is God's rescue of people from sin and death into life with him. The Son was"
     " not sent to condemn the world, but that the world through him might be saved ("
     + link("John", 3, "16-17", "John 3:16-17") + ")."),
    ("Serpent", "The serpent of the garden, more subtle than any beast of the field, questions God's"
     " command and promises the woman that she will not die (" + link("Genesis", 3, "1", "Gen 3:1") + "; "
     + link("Genesis", 3, "4-5", "Gen 3:4-5") + "). Later Scripture sees in it the enemy of God and"
     " man."),
    ("Spirit of God", "The Spirit of God is God himself present and at work. At creation he moved upon"
     " the face of the waters (" + link("Genesis", 1, "2", "Gen 1:2") + "), and the new birth Jesus"
     " speaks of is his work (" + link("John", 3, "3", "John 3:3") + ")."),
    ("Word", "In John's Gospel the Word (Greek <i>Logos</i>) is the eternal Son, who was with God and was"
     " God, and by whom all things were made (" + link("John", 1, "1-3", "John 1:1-3") + "). As God spoke"
     " and there was light (" + link("Genesis", 1, "3", "Gen 1:3") + "), so in the Word God speaks"
     " himself."),
]

# Concordance words, counted in the verses above (whole words, any case).
CONCORDANCE = ["beginning", "darkness", "day", "earth", "God", "heaven", "Jesus", "life", "light",
               "Lord", "loved", "man", "spirit", "son", "way", "word", "world"]

DAILY_VERSES = [  # (title, book, chapter, verse)
    ("In the beginning", "Genesis", 1, 1),
    ("The way of the righteous", "Psalms", 1, 6),
    ("God so loved the world", "John", 3, 16),
]

PLANS = [  # (title, days: [[(book, chapter), ...], ...])
    ("The Gospel of John", [[("John", 1)], [("John", 2)], [("John", 3)]]),
    ("Beginnings", [[("Genesis", 1)], [("Genesis", 2)], [("Genesis", 3)], [("Psalms", 1)], [("Psalms", 2)]]),
    ("The whole sample", [[("Genesis", 1), ("Genesis", 2), ("Genesis", 3)],
                          [("Psalms", 1), ("Psalms", 2), ("Tobit", 1)],
                          [("John", 1), ("John", 2), ("John", 3)]]),
]


def plain(text):
    """The text without markup and entities."""
    return html.unescape(re.sub(r"<[^>]*>", "", text))


def normalize(text):
    """As TextDBService.getNormalizeWord: NFD, then only ASCII kept."""
    return unicodedata.normalize("NFD", text).encode("ascii", "ignore").decode("ascii")


def lower_key(name):
    """As WordDBService.removeDiacriticalMarks(name).toLowerCase()."""
    return "".join(c for c in unicodedata.normalize("NFD", name) if not unicodedata.combining(c)).lower()


def insert_letters(db, table, names):
    letters = sorted({lower_key(n)[0] for n in names})
    for order, letter in enumerate(letters, 1):
        count = sum(1 for n in names if lower_key(n)[0] == letter)
        db.execute("INSERT INTO %s (_id, name, word_count, _order) VALUES (?, ?, ?, ?)" % table,
                   (order, letter.upper(), count, order))


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else OUT
    os.makedirs(os.path.dirname(out), exist_ok=True)
    if os.path.exists(out):
        os.remove(out)
    db = sqlite3.connect(out)
    for sql in DAO_DDL + DICTIONARY_DDL:
        db.execute(sql)
    db.execute("INSERT INTO android_metadata (locale) VALUES ('en_US')")

    book_ids, verse_ids, verses = {}, {}, []
    text_id = 0
    for book_id, (title, ntitle, mode, chapters) in enumerate(BOOKS, 1):
        book_ids[title] = book_id
        db.execute("INSERT INTO chapters (_id, title, ntitle, num, mode) VALUES (?, ?, ?, ?, ?)",
                   (book_id, title, ntitle, len(chapters), mode))
        for num in sorted(chapters):
            heading, rows = chapters[num]
            for rank, (position, head, text) in enumerate([(0, 1, heading)] + [(p, 0, t) for p, t in rows], 1):
                text_id += 1
                db.execute("INSERT INTO texts (_id, chapter_id, chapter_num, position, rank, head, text, ntext,"
                           " bookmark, bookmark_date, bookmark_folder_id, highlight, highlight_date,"
                           " highlight_folder_id, underline, underline_date, underline_folder_id, note,"
                           " note_date, note_folder_id)"
                           " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, 0, -1, 0, 0, -1, 0, 0, -1, NULL, 0, -1)",
                           (text_id, book_id, num, position, rank, head, text, normalize(plain(text))))
                if not head:
                    verse_ids[(title, num, position)] = text_id
                    verses.append((text_id, plain(text)))

    for word_id, (name, description) in enumerate(sorted(WORDS, key=lambda w: lower_key(w[0])), 1):
        key = lower_key(name)
        db.execute("INSERT INTO words (_id, name, name_lower, first_letter, description) VALUES (?, ?, ?, ?, ?)",
                   (word_id, name, key, key[0], "<p>" + description + "</p>"))
    insert_letters(db, "letters", [w[0] for w in WORDS])

    for word_id, word in enumerate(sorted(CONCORDANCE, key=str.lower), 1):
        key = word.lower()
        pattern = re.compile(r"\b%s\b" % re.escape(key))
        hits = [(tid, len(pattern.findall(text.lower()))) for tid, text in verses]
        hits = [(tid, n) for tid, n in hits if n > 0]
        db.execute("INSERT INTO words_conc (_id, name, name_lower, first_letter, num, nv) VALUES (?, ?, ?, ?, ?, ?)",
                   (word_id, word[0].upper() + word[1:], key, key[0], sum(n for _, n in hits), len(hits)))
        db.executemany("INSERT INTO words_occ (word_id, text_id) VALUES (?, ?)", [(word_id, tid) for tid, _ in hits])
    insert_letters(db, "letters_conc", CONCORDANCE)

    db.execute("INSERT INTO folders (_id, server_id, name, fixed) VALUES (1, 0, 'General', 1)")
    for title, book, num, position in DAILY_VERSES:
        tid = verse_ids[(book, num, position)]
        text = db.execute("SELECT text FROM texts WHERE _id = ?", (tid,)).fetchone()[0]
        db.execute("INSERT INTO daily_verses (text_id, title, text, chapter) VALUES (?, ?, ?, ?)",
                   (tid, title, text, "%s %d:%d" % (book, num, position)))
    for title, days in PLANS:
        plan_id = db.execute("INSERT INTO plans (title, mode_id, start_date, started, notify, notify_time)"
                             " VALUES (?, 0, 0, 0, 0, 0)", (title,)).lastrowid
        for day, chapters in enumerate(days, 1):
            day_id = db.execute("INSERT INTO plan_days (plan_id, day, readed) VALUES (?, ?, 0)",
                                (plan_id, day)).lastrowid
            db.executemany("INSERT INTO plan_chapter_days (plan_day_id, chapter_order, chapter_num, viewed)"
                           " VALUES (?, ?, ?, 0)", [(day_id, book_ids[b], n) for b, n in chapters])

    db.execute("PRAGMA user_version = %d" % SCHEMA_VERSION)
    db.commit()
    db.execute("VACUUM")
    db.close()
    print("%s: %d bytes" % (out, os.path.getsize(out)))


if __name__ == "__main__":
    main()
