// Part of the academy server stand-in (see AcademyServer), not the real server.
package academy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * The data of the academy server stand-in: the seed (users, programs, versions, enrolments,
 * evaluation questions) plus what requests add while it runs. Not thread-safe: AcademyServer calls
 * it under its lock. {@link #handle} computes the answer of one endpoint, or null for an unknown one.
 */
final class AcademyData {

    // Seed file layout (field names are the seed's JSON keys).
    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Map<String, String>> professions = new ArrayList<>(), nationalities = new ArrayList<>();
        List<Category> service_categories = new ArrayList<>();
        List<Program> programs = new ArrayList<>();
        List<Version> versions = new ArrayList<>();
        List<Enrolment> enrolments = new ArrayList<>();
        List<EvalQuestion> evaluation_questions = new ArrayList<>();
    }
    static final class User {
        String user_id, user_type, username, password, email, user_title, first_name, last_name, nationality,
                gender, scfhs_reg_no, current_employer, user_mobile, institute_company_name, imc_id, imc_email,
                iqama_no, profession_id, other_profession_name;
    }
    static final class Category { String service_category_id, service_category_name; }
    static final class Program { String program_id, fk_service_category_id, program_name; }
    static final class Version {
        String version_id, fk_program_id, version_name, venue, version_start_date, version_end_date, version_image,
                brochure_file, version_details, speaker_id;
        List<String> pre_readings = new ArrayList<>();
        List<Map<String, String>> elibrary = new ArrayList<>(); // {library_file, is_link}
    }
    static final class Enrolment {
        String participant_enrollment_id, fk_user_id, fk_version_id, initial_approval, final_approval, certificate,
                sponsor_id;
    }
    static final class EvalQuestion {
        String eval_temp_question_id, question, option_type;
        List<Map<String, String>> options = new ArrayList<>(); // {eval_quest_option_id, eval_question_option}
    }

    // What requests add.
    static final class Question {
        String id, versionId, kind, text, correctId;
        final List<String[]> options = new ArrayList<>(); // {option id, option text}
    }
    static final class Voting {
        String id, versionId, question, status, date, addedBy;
        List<String> options;
        final Map<String, String> votes = new LinkedHashMap<>(); // voter's user id -> option
    }

    private final Seed seed;
    private final List<Question> questions = new ArrayList<>();
    /** Enrolment id -> (assessment question id -> chosen option id). */
    private final Map<String, Map<String, String>> assessmentAnswers = new LinkedHashMap<>();
    private final List<Voting> votings = new ArrayList<>();
    /** Enrolment id -> (evaluation question id -> answer text). */
    private final Map<String, Map<String, String>> evaluations = new LinkedHashMap<>();
    private final Map<String, String[]> reviews = new LinkedHashMap<>(); // enrolment -> {stars, review}
    private final Map<String, String> loginCodes = new LinkedHashMap<>(); // user -> latest login code
    private int nextId = 1001;

    private AcademyData(Seed seed) {
        this.seed = seed;
    }

    static AcademyData load(Path file) {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Seed seed = AcademyServer.GSON.fromJson(in, Seed.class);
            if (seed == null) throw new IllegalStateException("Empty seed file " + file.toAbsolutePath());
            return new AcademyData(seed);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the seed file " + file.toAbsolutePath(), e);
        }
    }

    // ---------------------------------------------------------------- answers

    /** {"error", "message", "status", "isanswer" (when given), "data" (when given)}. */
    static Map<String, Object> reply(boolean error, String message, Integer isanswer, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("message", message);
        m.put("status", error ? "failed" : "success");
        if (isanswer != null) m.put("isanswer", isanswer);
        if (data != null) m.put("data", data);
        return m;
    }
    private static Map<String, Object> ok(String message, Object data) { return reply(false, message, null, data); }
    private static Map<String, Object> fail(String message) { return reply(true, message, null, null); }
    /** A refused list request still carries data [] so a caller iterating it finds nothing. */
    private static Map<String, Object> failList(String message) {
        return reply(true, message, null, new ArrayList<>());
    }
    private static Map<String, Object> saved(String text) { return ok(text, row("success", text)); }
    private static Map<String, Object> list(List<Object> rows, String none, String some) {
        return ok(rows.isEmpty() ? none : some, rows);
    }

    /** A JSON object from key, value pairs; a null value is left out. */
    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    Map<String, Object> handle(String endpoint, Map<String, String> f, String host) {
        switch (endpoint) {
            case "login": return login(f);
            case "forgot_password": return forgotPassword(f);
            case "signup": return signup(f);
            case "professions": return ok("Professions.", new ArrayList<>(seed.professions));
            case "nationality": return ok("Nationalities.", new ArrayList<>(seed.nationalities));
            case "profile": return profile(f);
            case "academic_services": return academicServices(f, host);
            case "version_details": return versionDetails(f, host);
            case "my_program": return list(new ArrayList<>(programRows(user(v(f, "user_id")), host)),
                    "You have no programs.", "Your programs.");
            case "my_program_elibrary": return elibrary(f, host);
            case "barcode": return barcodeText(f.get("participant_enrollment_id")) == null ? fail("No such enrolment.")
                    : ok("Barcode.", barcodeLink(host, f.get("participant_enrollment_id").trim()));
            case "pre_assessment_question_save": return addQuestions(f, "Pre");
            case "post_assessment_question_save": return addQuestions(f, "Post");
            case "my_program_pre_assessment": return assessment(f, "Pre");
            case "my_program_post_assessment": return assessment(f, "Post");
            case "my_program_assessment_save": return saveAssessment(f);
            case "pre_assessment_list": return questionList(f, "Pre");
            case "post_assessment_list": return questionList(f, "Post");
            case "assessment_results": return assessmentResults(f);
            case "voting_save": return addVotings(f);
            case "voting_list": return votingList(f);
            case "publish_voting": return publishVoting(f);
            case "my_program_voting": return myVoting(f);
            case "my_program_voting_save": return saveVotes(f);
            case "voting_results": return votingResults(f);
            case "program_evaluation": return evaluation(f);
            case "program_evaluation_save": return saveEvaluation(f);
            case "rating_save_api": return saveRating(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> login(Map<String, String> f) {
        String name = v(f, "username"), password = f.getOrDefault("password", ""), type = v(f, "user_type");
        for (User u : seed.users) {
            boolean named = name.equalsIgnoreCase(nz(u.username)) || name.equalsIgnoreCase(nz(u.email));
            if (!name.isEmpty() && named && password.equals(u.password) && type.equals(u.user_type)) {
                return ok("Login successful.", signIn(u));
            }
        }
        return fail("Invalid username, password or user type.");
    }

    private Map<String, Object> signIn(User u) {
        String code = UUID.randomUUID().toString().replace("-", "");
        loginCodes.put(u.user_id, code);
        return row("user_id", u.user_id, "username", u.username, "login_code", code);
    }

    private Map<String, Object> forgotPassword(Map<String, String> f) {
        String email = v(f, "user_email");
        for (User u : seed.users) {
            if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) {
                return ok("Password reset instructions have been sent to " + u.email + ".", null);
            }
        }
        return fail("No account is registered with this email.");
    }

    private Map<String, Object> signup(Map<String, String> f) {
        String type = v(f, "user_type"), name = v(f, "user_name"), email = v(f, "user_email");
        String password = f.getOrDefault("user_password", ""), professionId = v(f, "profession_id");
        if (!List.of("1", "2", "3").contains(type)) return fail("Please choose a user type.");
        if (name.isEmpty()) return fail("User name is required.");
        if (email.isEmpty()) return fail("Email is required.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email.");
        if (password.isEmpty()) return fail("Password is required.");
        int max = 0;
        for (User u : seed.users) {
            if (name.equalsIgnoreCase(u.username)) return fail("User name already taken.");
            if (email.equalsIgnoreCase(u.email)) return fail("Email already registered.");
            max = Math.max(max, number(u.user_id));
        }
        for (Map<String, String> p : seed.professions) {
            if (professionId.equals(p.get("profession_id")) && "Other, please specify".equals(p.get("profession_name"))
                    && v(f, "other_profession_name").isEmpty()) {
                return fail("Please specify your profession.");
            }
        }
        Map<String, String> fields = new LinkedHashMap<>(); // the sent fields under the seed's names
        f.forEach((key, value) -> fields.put(key, value.trim()));
        fields.putAll(Map.of("user_id", Integer.toString(max + 1), "user_type", type, "username", name,
                "email", email, "password", password));
        User u = AcademyServer.GSON.fromJson(AcademyServer.GSON.toJsonTree(fields), User.class);
        seed.users.add(u);
        return ok("User successfully Registered.",
                type.equals("3") ? row("user_id", u.user_id, "username", u.username) : signIn(u));
    }

    private Map<String, Object> profile(Map<String, String> f) {
        User u = user(v(f, "user_id"));
        if (u == null) return fail("No such user.");
        String code = loginCodes.get(u.user_id);
        if (code == null || !code.equals(v(f, "login_code"))) return fail("Session expired, please sign in again.");
        return ok("Profile.", row("user_title", nz(u.user_title), "first_name", nz(u.first_name),
                "last_name", nz(u.last_name), "useremail", nz(u.email), "nationality", nz(u.nationality),
                "gender", nz(u.gender), "scfhs_reg_no", nz(u.scfhs_reg_no),
                "current_employer", nz(u.current_employer)));
    }

    // ---------------------------------------------------------------- programs

    private Map<String, Object> academicServices(Map<String, String> f, String host) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> r : programRows(user(v(f, "user_id")), host)) mine.add(r.get("fk_version_id"));
        List<Object> rows = new ArrayList<>();
        for (Version ver : seed.versions) {
            if (mine.contains(ver.version_id)) continue;
            Program p = program(ver.fk_program_id);
            Category c = category(p);
            rows.add(row("version_details_id", ver.version_id,
                    "service_category_name", c == null ? "" : c.service_category_name,
                    "program_name", p == null ? "" : p.program_name, "version_name", nz(ver.version_name),
                    "venue", nz(ver.venue), "version_start_date", nz(ver.version_start_date),
                    "version_end_date", ver.version_end_date, "version_image", link(host, ver.version_image),
                    "brochure_file", link(host, ver.brochure_file)));
        }
        return list(rows, "No programs are open to you.", "Programs open to you.");
    }

    private Map<String, Object> versionDetails(Map<String, String> f, String host) {
        Version ver = version(v(f, "version_details_id"));
        if (ver == null) return fail("No such program version.");
        return ok("Program version details.", row("version_details", nz(ver.version_details),
                "brochure_file", link(host, ver.brochure_file), "version_image", link(host, ver.version_image)));
    }

    /** The my_program rows of a user, by its type (none for an unknown user). */
    private List<Map<String, Object>> programRows(User u, String host) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (u != null && "2".equals(u.user_type)) {
            for (Version ver : seed.versions) {
                if (!u.user_id.equals(ver.speaker_id)) continue;
                String teaching = "T" + ver.version_id;
                Map<String, Object> r = versionRow(ver, host);
                r.putAll(row("participant_id", u.user_id, "participant_enrollment_id", teaching,
                        "final_approval", "Final Approved", "initial_approval", "Approved", "certificate", "",
                        "barcode", barcodeLink(host, teaching),
                        "pre_status", questionsOf(ver.version_id, "Pre").isEmpty() ? "0" : "1",
                        "post_status", questionsOf(ver.version_id, "Post").isEmpty() ? "0" : "1",
                        "evalution_status", "0"));
                rows.add(r);
            }
            return rows;
        }
        for (Enrolment e : seed.enrolments) {
            Version ver = version(e.fk_version_id);
            boolean trainee = u != null && "1".equals(u.user_type) && u.user_id.equals(e.fk_user_id);
            boolean sponsor = u != null && "3".equals(u.user_type) && u.user_id.equals(e.sponsor_id);
            if (ver == null || !(trainee || sponsor)) continue;
            String id = e.participant_enrollment_id;
            String[] review = reviews.get(id);
            Map<String, Object> r = versionRow(ver, host);
            r.putAll(row("participant_id", e.fk_user_id, "participant_enrollment_id", id,
                    "final_approval", nz(e.final_approval), "initial_approval", nz(e.initial_approval),
                    "certificate", link(host, e.certificate), "barcode", barcodeLink(host, id),
                    "pre_status", answered(id, ver.version_id, "Pre") ? "1" : "0",
                    "post_status", answered(id, ver.version_id, "Post") ? "1" : "0",
                    "evalution_status", evaluations.containsKey(id) ? "1" : "0",
                    "rating", review == null ? null : review[0]));
            rows.add(r);
        }
        return rows;
    }

    private Map<String, Object> versionRow(Version ver, String host) {
        Program p = program(ver.fk_program_id);
        Category c = category(p);
        List<String> readings = new ArrayList<>();
        for (String name : ver.pre_readings == null ? List.<String>of() : ver.pre_readings) {
            readings.add(link(host, name));
        }
        return row("fk_service_category_id", c == null ? "" : c.service_category_id,
                "fk_program_id", nz(ver.fk_program_id), "fk_version_id", ver.version_id,
                "service_category_name", c == null ? "" : c.service_category_name,
                "program_name", p == null ? "" : p.program_name, "version_name", nz(ver.version_name),
                "version_start_date", nz(ver.version_start_date), "pre_readings", readings);
    }

    private Map<String, Object> elibrary(Map<String, String> f, String host) {
        Version ver = versionOf(f);
        if (ver == null) return failList("No such program version.");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> item : ver.elibrary == null ? List.<Map<String, String>>of() : ver.elibrary) {
            boolean isLink = "1".equals(item.get("is_link"));
            String file = nz(item.get("library_file"));
            rows.add(row("library_file", isLink ? link(host, file) : file, "is_link", isLink ? "1" : "0"));
        }
        return list(rows, "The e-library of this program is empty.", "E-library.");
    }

    /** The text a barcode of this id shows: a known enrolment or teaching id, else null. */
    String barcodeText(String id) {
        String trimmed = id == null ? "" : id.trim();
        return enrolment(trimmed) != null || teachingVersion(trimmed) != null ? trimmed : null;
    }

    // ---------------------------------------------------------------- assessments

    private Map<String, Object> addQuestions(Map<String, String> f, String kind) {
        Version ver = speakerVersion(f);
        if (ver == null) return fail("No such program version.");
        List<String> texts = new ArrayList<>(), rights = new ArrayList<>();
        List<List<String>> options = new ArrayList<>();
        String error = readQuestions(f, "answer", texts, options);
        if (error != null) return fail(error);
        JsonObject correct = object(f.get("correct_answer"));
        for (int i = 0; i < texts.size(); i++) {
            String n = Integer.toString(i + 1), right = correct == null ? "" : text(correct.get(n)).trim();
            if (right.isEmpty()) return fail("Question " + n + " has no correct answer.");
            if (!options.get(i).contains(right)) {
                return fail("The correct answer of question " + n + " is not one of its options.");
            }
            rights.add(right);
        }
        for (int i = 0; i < texts.size(); i++) {
            Question q = new Question();
            q.id = newId();
            q.versionId = ver.version_id;
            q.kind = kind;
            q.text = texts.get(i);
            for (String option : options.get(i)) {
                q.options.add(new String[] {newId(), option});
                if (option.equals(rights.get(i))) q.correctId = q.options.get(q.options.size() - 1)[0];
            }
            questions.add(q);
        }
        return saved(texts.size() + " " + kind + " Assessment question" + (texts.size() == 1 ? "" : "s") + " added.");
    }

    /**
     * Reads field question (a JSON array of texts) and optionsKey (a JSON object "1".."n" -> arrays of
     * option texts) into texts and options; answers what is wrong with them, or null.
     */
    private static String readQuestions(Map<String, String> f, String optionsKey, List<String> texts,
            List<List<String>> options) {
        JsonArray sent = array(f.get("question"));
        JsonObject sentOptions = object(f.get(optionsKey));
        if (sent == null || sent.isEmpty()) return "Please add at least one question.";
        for (int i = 0; i < sent.size(); i++) {
            String n = Integer.toString(i + 1), text = text(sent.get(i)).trim();
            List<String> opts = strings(sentOptions == null ? null : sentOptions.get(n));
            if (text.isEmpty()) return "Question " + n + " is empty.";
            if (opts == null || opts.size() < 2) return "Question " + n + " needs at least 2 options.";
            for (int j = 0; j < opts.size(); j++) {
                if (opts.get(j).isEmpty()) return "Question " + n + " has an empty option.";
                if (opts.indexOf(opts.get(j)) != j) {
                    return "Question " + n + " has the option " + opts.get(j) + " twice.";
                }
            }
            texts.add(text);
            options.add(opts);
        }
        return null;
    }

    private Map<String, Object> assessment(Map<String, String> f, String kind) {
        String enrolmentId = v(f, "fk_participant_enrollment_id");
        Version ver = versionOfEnrolment(enrolmentId);
        if (ver == null) ver = versionOf(f);
        if (ver == null) return reply(true, "No such program version.", 0, new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        Map<String, String> chosen = assessmentAnswers.getOrDefault(enrolmentId, Map.of());
        boolean done = answered(enrolmentId, ver.version_id, kind);
        for (Question q : questionsOf(ver.version_id, kind)) {
            if (done && chosen.containsKey(q.id)) {
                rows.add(row("question", q.text, "user_answer", optionText(q, chosen.get(q.id))));
            } else if (!done) {
                List<Object> options = new ArrayList<>();
                for (String[] o : q.options) options.add(row("version_assessment_answer_id", o[0], "answer", o[1]));
                rows.add(row("version_assessment_id", q.id, "question", q.text, "assessment_type", kind,
                        "answers", options));
            }
        }
        String message = done ? "You have answered the " + kind + " Assessment."
                : rows.isEmpty() ? "There are no " + kind + " Assessment questions yet."
                : kind + " Assessment questions.";
        return reply(false, message, done ? 1 : 0, rows);
    }

    private Map<String, Object> saveAssessment(Map<String, String> f) {
        Enrolment e = enrolment(v(f, "participant_enrollment_id"));
        if (e == null) return fail("No such enrolment.");
        String userId = v(f, "fk_user_id");
        if (!userId.isEmpty() && !userId.equals(e.fk_user_id)) return fail("This enrolment belongs to another user.");
        JsonObject answers = object(f.get("answer"));
        List<String> ids = idsOf(f.get("question"), answers);
        if (ids.isEmpty()) return fail("No answers were sent.");
        Map<String, String> choice = new LinkedHashMap<>();
        int score = 0;
        for (String id : ids) {
            Question q = question(id);
            if (q == null || !q.versionId.equals(e.fk_version_id)) {
                return fail("No such assessment question " + id + " in this program.");
            }
            String answer = answers == null ? "" : text(answers.get(id)).trim();
            if (optionText(q, answer) == null) return fail("Invalid answer for question " + q.text + ".");
            choice.put(id, answer);
            score += answer.equals(q.correctId) ? 1 : 0;
        }
        assessmentAnswers.computeIfAbsent(e.participant_enrollment_id, k -> new LinkedHashMap<>()).putAll(choice);
        return saved("Answers saved. Score: " + score + " out of " + choice.size() + ".");
    }

    private Map<String, Object> questionList(Map<String, String> f, String kind) {
        Version ver = versionOf(f);
        if (ver == null) return failList("No such program version.");
        List<Object> rows = new ArrayList<>();
        for (Question q : questionsOf(ver.version_id, kind)) {
            rows.add(row("version_assessment_id", q.id, "question", q.text, "answers", joined(q)));
        }
        return list(rows, "There are no " + kind + " Assessment questions yet.", kind + " Assessment questions.");
    }

    private Map<String, Object> assessmentResults(Map<String, String> f) {
        Question q = question(v(f, "assessment_id"));
        if (q == null) return failList("No such assessment question.");
        List<Object> rows = new ArrayList<>();
        assessmentAnswers.forEach((enrolmentId, chosen) -> {
            Enrolment e = enrolment(enrolmentId);
            String answer = chosen.get(q.id);
            if (answer == null || e == null) return;
            User u = user(e.fk_user_id);
            rows.add(row("question", q.text, "answers", joined(q), "fk_user_id", e.fk_user_id,
                    "username", u == null ? "" : u.username, "user_answer", optionText(q, answer),
                    "is_correct", answer.equals(q.correctId) ? "Correct" : "Wrong"));
        });
        return list(rows, "No trainee has answered this question yet.", "Answers to this question.");
    }

    // ---------------------------------------------------------------- voting

    private Map<String, Object> addVotings(Map<String, String> f) {
        Version ver = speakerVersion(f);
        if (ver == null) return fail("No such program version.");
        List<String> texts = new ArrayList<>();
        List<List<String>> options = new ArrayList<>();
        String error = readQuestions(f, "voting_option", texts, options);
        if (error != null) return fail(error);
        for (int i = 0; i < texts.size(); i++) {
            if (options.get(i).stream().anyMatch(o -> o.contains(","))) {
                return fail("The options of question " + (i + 1) + " cannot contain commas.");
            }
        }
        for (int i = 0; i < texts.size(); i++) {
            Voting vt = new Voting();
            vt.id = newId();
            vt.versionId = ver.version_id;
            vt.question = texts.get(i);
            vt.options = options.get(i);
            vt.status = "Unpublished";
            vt.date = v(f, "voting_date");
            vt.addedBy = v(f, "user_id");
            votings.add(vt);
        }
        return saved(texts.size() + " voting question" + (texts.size() == 1 ? "" : "s") + " added.");
    }

    private Map<String, Object> votingList(Map<String, String> f) {
        Version ver = version(v(f, "version_id").isEmpty() ? v(f, "fk_version_id") : v(f, "version_id"));
        if (ver == null) return failList("No such program version.");
        List<Object> rows = new ArrayList<>();
        for (Voting vt : votings) {
            if (!vt.versionId.equals(ver.version_id)) continue;
            rows.add(row("voting_id", vt.id, "version_name", ver.version_name, "voting_question", vt.question,
                    "voting_options", String.join(",", vt.options), "voting_status", vt.status));
        }
        return list(rows, "There are no voting questions yet.", "Voting questions.");
    }

    private Map<String, Object> publishVoting(Map<String, String> f) {
        Voting vt = voting(v(f, "voting_id"));
        String text = vt == null ? "No such voting question." : "Voting published.";
        if (vt != null) vt.status = "Published";
        Map<String, Object> answer = reply(vt == null, text, null, new ArrayList<>());
        answer.put("status", text);
        return answer;
    }

    private Map<String, Object> myVoting(Map<String, String> f) {
        Version ver = version(v(f, "version_id").isEmpty() ? v(f, "fk_version_id") : v(f, "version_id"));
        if (ver == null) return failList("No such program version.");
        List<Object> rows = new ArrayList<>();
        for (Voting vt : votings) {
            if (!vt.versionId.equals(ver.version_id) || !"Published".equals(vt.status)) continue;
            rows.add(row("voting_id", vt.id, "voting_question", vt.question, "voting_options",
                    String.join(",", vt.options), "user_vote_answer", vt.votes.get(v(f, "user_id"))));
        }
        return list(rows, "There is no voting open yet.", "Voting questions.");
    }

    private Map<String, Object> saveVotes(Map<String, String> f) {
        User u = user(v(f, "user_id"));
        if (u == null) return fail("No such user.");
        JsonObject chosen = object(f.get("voting_option"));
        List<String> ids = idsOf(f.get("voting"), chosen);
        if (ids.isEmpty()) return fail("No votes were sent.");
        Map<Voting, String> votes = new LinkedHashMap<>();
        for (String id : ids) {
            Voting vt = voting(id);
            if (vt == null) return fail("No such voting question " + id + ".");
            if (!"Published".equals(vt.status)) {
                return fail("The voting question " + vt.question + " is not published.");
            }
            String option = chosen == null ? "" : text(chosen.get(id)).trim();
            if (!vt.options.contains(option)) return fail("Invalid vote for question " + vt.question + ".");
            votes.put(vt, option);
        }
        votes.forEach((vt, option) -> vt.votes.put(u.user_id, option));
        return saved(votes.size() == 1 ? "Your vote has been saved."
                : "Your " + votes.size() + " votes have been saved.");
    }

    private Map<String, Object> votingResults(Map<String, String> f) {
        Voting vt = voting(v(f, "voting_id"));
        if (vt == null) return failList("No such voting question.");
        Version ver = version(vt.versionId);
        List<Object> rows = new ArrayList<>();
        vt.votes.forEach((userId, option) -> {
            User u = user(userId);
            String name = u == null ? userId : nz(u.first_name).isEmpty() ? u.username : u.first_name;
            rows.add(row("version_name", ver == null ? "" : ver.version_name, "voting_question", vt.question,
                    "voting_options", String.join(",", vt.options), "traineename", name,
                    "user_vote_answer", option, "voting_status", vt.status));
        });
        return list(rows, "Nobody has voted yet.", "Votes.");
    }

    // ---------------------------------------------------------------- evaluation and review

    private Map<String, Object> evaluation(Map<String, String> f) {
        Enrolment e = enrolment(v(f, "participant_enrollment_id"));
        if (e == null) return reply(true, "No such enrolment.", 0, new ArrayList<>());
        Map<String, String> saved = evaluations.get(e.participant_enrollment_id);
        List<Object> rows = new ArrayList<>();
        for (EvalQuestion q : seed.evaluation_questions) {
            String id = q.eval_temp_question_id;
            if (saved != null) {
                if (saved.containsKey(id)) rows.add(row("question", q.question, "user_answer", saved.get(id)));
                continue;
            }
            List<Object> options = new ArrayList<>();
            for (Map<String, String> o : isRadio(q) ? q.options : List.<Map<String, String>>of()) {
                options.add(row("eval_quest_option_id", o.get("eval_quest_option_id"),
                        "eval_question_option", o.get("eval_question_option"), "fk_eval_temp_question_id", id));
            }
            rows.add(row("eval_temp_question_id", id, "question", q.question, "option_type", q.option_type,
                    "evaluation_answers", options));
        }
        return saved != null ? reply(false, "You have already evaluated this program.", 1, rows)
                : reply(false, "Program evaluation.", 0, rows);
    }

    private Map<String, Object> saveEvaluation(Map<String, String> f) {
        Enrolment e = enrolment(v(f, "participant_enrollment_id"));
        if (e == null) return fail("No such enrolment.");
        JsonObject answers = object(f.get("evaluation_answer"));
        List<String> ids = idsOf(f.get("evaluation_question"), answers);
        for (String id : ids) {
            if (find(seed.evaluation_questions, q -> q.eval_temp_question_id, id) == null) {
                return fail("No such evaluation question " + id + ".");
            }
        }
        Map<String, String> stored = new LinkedHashMap<>();
        for (EvalQuestion q : seed.evaluation_questions) {
            String id = q.eval_temp_question_id;
            String answer = !ids.contains(id) || answers == null ? "" : text(answers.get(id)).trim();
            if (answer.isEmpty()) return fail("Please answer the question " + q.question);
            if (isRadio(q) && q.options.stream().noneMatch(o -> answer.equals(o.get("eval_question_option")))) {
                return fail("Invalid answer for question " + q.question + ".");
            }
            stored.put(id, answer);
        }
        evaluations.put(e.participant_enrollment_id, stored);
        return saved("Thank you, your evaluation has been saved.");
    }

    private Map<String, Object> saveRating(Map<String, String> f) {
        Enrolment e = enrolment(v(f, "participant_enrollment_id"));
        if (e == null) return fail("No such enrolment.");
        int stars = v(f, "program_rating").matches("\\d") ? Integer.parseInt(v(f, "program_rating")) : -1;
        if (stars < 0 || stars > 5) return fail("Please give a rating from 0 to 5 stars.");
        reviews.put(e.participant_enrollment_id, new String[] {Integer.toString(stars), v(f, "review")});
        return saved("Thank you for your review.");
    }

    // ---------------------------------------------------------------- look-ups and helpers

    private static <T> T find(List<T> items, Function<T, String> id, String wanted) {
        for (T item : items) {
            if (wanted != null && wanted.equals(id.apply(item))) return item;
        }
        return null;
    }
    private User user(String id) { return find(seed.users, u -> u.user_id, id); }
    private Program program(String id) { return find(seed.programs, p -> p.program_id, id); }
    private Category category(Program p) {
        return p == null ? null : find(seed.service_categories, c -> c.service_category_id, p.fk_service_category_id);
    }
    private Version version(String id) { return find(seed.versions, ver -> ver.version_id, id); }
    private Enrolment enrolment(String id) { return find(seed.enrolments, e -> e.participant_enrollment_id, id); }
    private Question question(String id) { return find(questions, q -> q.id, id); }
    private Voting voting(String id) { return find(votings, vt -> vt.id, id); }

    /** The version of fk_version_id, when fk_program_id and fk_service_category_id (if sent) agree. */
    private Version versionOf(Map<String, String> f) {
        Version ver = version(v(f, "fk_version_id"));
        Category c = ver == null ? null : category(program(ver.fk_program_id));
        String programId = v(f, "fk_program_id"), categoryId = v(f, "fk_service_category_id");
        boolean programOk = ver != null && (programId.isEmpty() || programId.equals(ver.fk_program_id));
        boolean categoryOk = categoryId.isEmpty() || (c != null && categoryId.equals(c.service_category_id));
        return programOk && categoryOk ? ver : null;
    }

    /** The version a speaker teaches under teaching id "T" + version id. */
    private Version teachingVersion(String id) {
        Version ver = id != null && id.startsWith("T") ? version(id.substring(1)) : null;
        return ver != null && !nz(ver.speaker_id).isEmpty() ? ver : null;
    }

    /** The version of an enrolment id or of a speaker's teaching id. */
    private Version versionOfEnrolment(String id) {
        Enrolment e = enrolment(id);
        return e != null ? version(e.fk_version_id) : teachingVersion(id);
    }

    /** The version of a speaker's save: fk_version_id, else that of participant_enrollment_id. */
    private Version speakerVersion(Map<String, String> f) {
        Version ver = version(v(f, "fk_version_id"));
        return ver != null ? ver : versionOfEnrolment(v(f, "participant_enrollment_id"));
    }

    private List<Question> questionsOf(String versionId, String kind) {
        List<Question> found = new ArrayList<>();
        for (Question q : questions) {
            if (q.versionId.equals(versionId) && q.kind.equals(kind)) found.add(q);
        }
        return found;
    }

    /** Whether this enrolment answered a question of this kind for this version. */
    private boolean answered(String enrolmentId, String versionId, String kind) {
        Map<String, String> chosen = assessmentAnswers.getOrDefault(enrolmentId, Map.of());
        return questionsOf(versionId, kind).stream().anyMatch(q -> chosen.containsKey(q.id));
    }

    private static String optionText(Question q, String optionId) {
        for (String[] o : q.options) {
            if (o[0].equals(optionId)) return o[1];
        }
        return null;
    }

    private static String joined(Question q) {
        List<String> texts = new ArrayList<>();
        for (String[] o : q.options) texts.add(o[1]);
        return String.join(", ", texts);
    }

    private static boolean isRadio(EvalQuestion q) {
        return "Radio Button".equalsIgnoreCase(nz(q.option_type).trim());
    }

    private String newId() {
        return Integer.toString(nextId++);
    }

    /** A file name as a link on this server; a value that already is a link stays as it is. */
    private static String link(String host, String name) {
        if (name == null || name.isBlank()) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return "http://" + host + "/uploads/"
                + URLEncoder.encode(name.trim(), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String barcodeLink(String host, String id) {
        return "http://" + host + "/api/barcode?participant_enrollment_id="
                + URLEncoder.encode(id, StandardCharsets.UTF_8);
    }

    /** The ids of a JSON array field, or, when it is missing, the keys of the answers object. */
    private static List<String> idsOf(String arrayField, JsonObject answers) {
        List<String> ids = strings(array(arrayField));
        if (ids == null) ids = new ArrayList<>(answers == null ? List.of() : answers.keySet());
        ids.removeIf(String::isEmpty);
        return ids;
    }

    private static JsonElement json(String raw) {
        try {
            return raw == null || raw.isBlank() ? null : JsonParser.parseString(raw);
        } catch (RuntimeException notJson) {
            return null;
        }
    }
    private static JsonArray array(String raw) {
        JsonElement e = json(raw);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }
    private static JsonObject object(String raw) {
        JsonElement e = json(raw);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The trimmed texts of a JSON array, or null when it is not one. */
    private static List<String> strings(JsonElement e) {
        if (e == null || !e.isJsonArray()) return null;
        List<String> texts = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) texts.add(text(item).trim());
        return texts;
    }

    /** A JSON value as text: a string or number as is, absent or null as "", anything else as JSON. */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String v(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value.trim();
    }
    private static String nz(String s) { return s == null ? "" : s; }
    private static int number(String s) { return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0; }
}
