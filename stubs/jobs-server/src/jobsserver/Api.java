// Stand-in replacement for the app's jobs server, written from the app's calls.
// This file: seed data, stored state (candidates, saves, applications, memberships) and the actions.
package jobsserver;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import javax.imageio.ImageIO;

final class Api {
    // ---- seed data ----
    static final List<Map<String, Object>> deps = new ArrayList<>(), desigs = new ArrayList<>(), countries = new ArrayList<>(),
            states = new ArrayList<>(), cities = new ArrayList<>(), skills = new ArrayList<>(), companies = new ArrayList<>(),
            jobs = new ArrayList<>(), plans = new ArrayList<>();
    static final String BANNER_FILE = "banner1.png", BANNER_URL = "https://www.example.com/careers";

    // ---- stored state ----
    static final List<Map<String, Object>> candidates = new ArrayList<>(), saves = new ArrayList<>(),
            applies = new ArrayList<>(), memberships = new ArrayList<>();
    static int nextCan = 1, nextSave = 1, nextApply = 1, nextMem = 1;
    static Path uploads;

    static final String[] PROFILE_FIELDS = {"fname", "lname", "email", "phone", "gender", "dob", "location", "city", "state",
            "country", "zip_code", "skills", "highest_quli", "quali_cmplt_on", "highest_quali_university", "exp_job_title",
            "exp_cmpny_name", "current_exp", "total_exp", "languages", "department", "job_category", "willing_to_relocation",
            "preferred_location", "expected_salary"};

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void init(Path dir) throws IOException {
        uploads = dir;
        for (String d : new String[]{"avatar", "banner", "resume"}) Files.createDirectories(dir.resolve(d));
        BufferedImage img = new BufferedImage(720, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 720; x++) img.setRGB(x, y, 0x1E88E5);
        ImageIO.write(img, "png", dir.resolve("banner").resolve(BANNER_FILE).toFile());

        String[][] d = {{"1", "Information Technology"}, {"2", "Finance"}, {"3", "Sales & Marketing"}, {"4", "Healthcare"}, {"5", "Education"},
                {"6", "Finance & Accounts"}};
        for (String[] x : d) deps.add(row("dep_id", x[0], "dep_name", x[1]));
        String[][] g2 = {{"1", "1", "Software Developer"}, {"2", "1", "Web Designer"}, {"3", "1", "System Administrator"},
                {"4", "2", "Accountant"}, {"5", "2", "Financial Analyst"}, {"6", "3", "Sales Executive"}, {"7", "3", "Marketing Manager"},
                {"8", "4", "Staff Nurse"}, {"9", "4", "Pharmacist"}, {"10", "5", "Teacher"}, {"11", "5", "Tutor"},
                {"12", "6", "Accountant & Tax Assistant"}};
        for (String[] x : g2) desigs.add(row("desig_id", x[0], "dep_id", x[1], "designation_name", x[2]));
        countries.add(row("id", "101", "sortname", "IN", "name", "India", "phonecode", "91"));
        countries.add(row("id", "230", "sortname", "GB", "name", "United Kingdom", "phonecode", "44"));
        countries.add(row("id", "231", "sortname", "US", "name", "United States", "phonecode", "1"));
        String[][] st = {{"10", "101", "Delhi"}, {"17", "101", "Karnataka"}, {"22", "101", "Maharashtra"}, {"35", "101", "Tamil Nadu"},
                {"3866", "230", "England"}, {"3924", "231", "California"}};
        for (String[] x : st) states.add(row("id", x[0], "country_id", x[1], "name", x[2]));
        String[][] ci = {{"1", "22", "Mumbai"}, {"2", "22", "Pune"}, {"3", "22", "Nagpur"}, {"4", "17", "Bengaluru"}, {"5", "17", "Mysuru"},
                {"6", "10", "New Delhi"}, {"7", "35", "Chennai"}, {"8", "35", "Coimbatore"}, {"9", "3866", "London"}};
        for (String[] x : ci) cities.add(row("id", x[0], "state_id", x[1], "name", x[2]));
        String[] sk = {"Java", "Python", "SQL", "HTML & CSS", "Accounting", "Tally", "MS Excel", "Communication", "Patient Care", "Teaching", "JavaScript"};
        for (int i = 0; i < sk.length; i++) skills.add(row("skill_id", String.valueOf(i + 1), "skill", sk[i]));
        companies.add(row("company_id", "1", "company_name", "Brightpath Software Pvt Ltd", "company_mobile", "9820011111",
                "company_email", "hr@brightpath.example", "website", "https://brightpath.example", "address", "Hinjewadi Phase 1, Pune",
                "abt_company", "A mid-sized software house building business apps for retail and logistics."));
        companies.add(row("company_id", "2", "company_name", "Sagar Finance & Co", "company_mobile", "9820022222",
                "company_email", "jobs@sagarfinance.example", "website", "https://sagarfinance.example", "address", "Nariman Point, Mumbai",
                "abt_company", "Accounting, audit and tax services for small and medium firms."));
        companies.add(row("company_id", "3", "company_name", "CareWell Hospitals", "company_mobile", "9840033333",
                "company_email", "careers@carewell.example", "website", "https://carewell.example", "address", "Anna Salai, Chennai",
                "abt_company", "A network of multi-speciality hospitals across South India."));
        companies.add(row("company_id", "4", "company_name", "Vidya Learning Centre", "company_mobile", "9880044444",
                "company_email", "admin@vidya.example", "website", "https://vidya.example", "address", "Jayanagar, Bengaluru",
                "abt_company", ""));
        String q1 = "Are you willing to work in rotational shifts?", q2 = "Can you join within 30 days of an offer?";
        String q3 = "Do you have at least one year of relevant experience?", q4 = "Are you comfortable travelling within the city?";
        // id, title, desig, company, city, date, featured, que1, que2, job type, openings, min, max, period, skill, priority, exp min, max, acco, pf, esic
        job("1", "Junior Java Developer", "1", "1", "Pune", "2026-01-20", true, q3, q2, "Full Time", "3", "25000", "40000", "Monthly", "Java, SQL", "High", "0", "2", "0", "1", "1");
        job("2", "Senior Software Developer", "1", "1", "Bengaluru", "2026-01-28", false, "", "", "Full Time", "2", "80000", "120000", "Monthly", "Java, Python, SQL", "Medium", "4", "8", "0", "1", "0");
        job("3", "Web Designer (Part Time)", "2", "1", "Pune", "2026-01-05", false, "", "", "Part Time", "1", "300", "500", "Hourly", "HTML & CSS", "Low", "1", "3", "0", "0", "0");
        job("4", "System Administrator", "3", "1", "Mumbai", "2026-01-12", false, q1, q2, "Full Time", "1", "35000", "50000", "Monthly", "SQL", "Medium", "2", "5", "1", "1", "1");
        job("5", "Accountant", "4", "2", "Mumbai", "2026-01-25", true, q3, q4, "Full Time", "2", "22000", "30000", "Monthly", "Accounting, Tally", "High", "1", "4", "0", "1", "1");
        job("6", "Part Time Accountant", "4", "2", "Pune", "2026-01-15", false, "", "", "Part Time", "1", "12000", "15000", "Monthly", "Tally, MS Excel", "Low", "0", "2", "0", "0", "0");
        job("7", "Financial Analyst", "5", "2", "New Delhi", "2026-01-30", false, q3, q2, "Full Time", "1", "50000", "70000", "Monthly", "MS Excel", "Medium", "2", "6", "0", "1", "0");
        job("8", "Sales Executive", "6", "2", "Nagpur", "2026-01-08", false, q4, q1, "Full Time", "5", "18000", "25000", "Monthly", "Communication", "High", "0", "3", "0", "1", "1");
        job("9", "Staff Nurse", "8", "3", "Chennai", "2026-01-22", true, q1, q2, "Full Time", "6", "20000", "32000", "Monthly", "Patient Care", "High", "1", "5", "1", "1", "1");
        job("10", "Pharmacist", "9", "3", "Coimbatore", "2026-01-10", false, "", "", "Full Time", "1", "20000", "28000", "Monthly", "Patient Care", "Low", "1", "3", "0", "1", "1");
        job("11", "Maths Teacher", "10", "4", "Bengaluru", "2026-01-18", false, q3, q2, "Full Time", "2", "25000", "35000", "Monthly", "Teaching", "Medium", "2", "6", "0", "1", "0");
        job("12", "Home Tutor", "11", "4", "Mysuru", "2026-01-26", false, "", "", "Part Time", "4", "200", "400", "Hourly", "Teaching, Communication", "Low", "0", "1", "0", "0", "0");
        plans.add(row("id", "1", "name", "Basic", "price", "199", "validity", 1, "post", 10));
        plans.add(row("id", "2", "name", "Standard", "price", "499", "validity", 3, "post", 40));
        plans.add(row("id", "3", "name", "Premium", "price", "899", "validity", 6, "post", 100));
    }

    static void job(String id, String title, String desigId, String cmpId, String city, String date, boolean featured, String que1,
                    String que2, String type, String openings, String min, String max, String period, String skill, String prio,
                    String expMin, String expMax, String acco, String pf, String esic) {
        Map<String, Object> dg = find(desigs, "desig_id", desigId), dp = find(deps, "dep_id", (String) dg.get("dep_id"));
        Map<String, Object> c = find(companies, "company_id", cmpId);
        String desc = "<p><b>" + title + "</b> at " + c.get("company_name") + ", " + city + ".</p><ul><li>Skills: " + skill
                + "</li><li>Experience: " + expMin + " - " + expMax + " years</li></ul>";
        jobs.add(row("job_id", id, "title", title, "job_title", title, "job_category", dg.get("designation_name"),
                "dep_id", dp.get("dep_id"), "desig_id", desigId, "cmpny_id", cmpId, "city", city, "location", c.get("address"),
                "attachment", null, "date_created", date, "featured", featured, "que1", que1, "que2", que2, "start_date", date,
                "job_type", type, "no_opening", openings, "min_pay", min, "max_pay", max, "currency", "INR", "pay_time_period", period,
                "job_desc", desc, "job_skill", skill, "priority_name", prio, "min_experience", expMin, "max_experience", expMax,
                "acco_bene", acco, "pf_bene", pf, "esic_bene", esic));
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object val) {
        if (val == null) return null;
        for (Map<String, Object> m : list) if (val.toString().equals(String.valueOf(m.get(key)))) return m;
        return null;
    }

    static Map<String, Object> findFor(List<Map<String, Object>> list, String canId, String jobId) {
        for (Map<String, Object> m : list) if (m.get("can_id").equals(canId) && m.get("job_id").equals(jobId)) return m;
        return null;
    }

    static Map<String, Object> result(Object... kv) {
        return row("result", List.of(row(kv)));
    }

    static Object call(JobsServer.Req r) throws IOException {
        String action = r.opt("action") == null ? "" : r.opt("action");
        String can = r.opt("can_id");
        switch (action) {
            case "list_department": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : deps) {
                    Map<String, Object> g = find(desigs, "dep_id", d.get("dep_id"));
                    out.add(row("dep_id", d.get("dep_id"), "dep_name", d.get("dep_name"),
                            "desig_id", g == null ? null : g.get("desig_id"), "designation_name", g == null ? null : g.get("designation_name")));
                }
                return out;
            }
            case "list_designation": return desigs;
            case "list_city": return cities;
            case "list_country": return countries;
            case "list_skill": return skills;
            case "list_state": {
                String c = r.opt("country_id");
                return c == null ? states : states.stream().filter(s -> s.get("country_id").equals(c)).toList();
            }
            case "membership_plan": return plans;
            case "featured_job": return jobRows(jobs.stream().filter(j -> (Boolean) j.get("featured")).toList(), can);
            case "opening_job": {
                List<Map<String, Object>> l = new ArrayList<>(jobs);
                l.sort(Comparator.comparing((Map<String, Object> j) -> (String) j.get("date_created"))
                        .thenComparing(j -> Integer.parseInt((String) j.get("job_id"))).reversed());
                return jobRows(l, can);
            }
            case "applied_job": return jobRows(jobsOf(applies, can), can);
            case "saved_job": return jobRows(jobsOf(saves, can), can);
            case "search_job": return jobRows(search(r), can);
            case "job_description": return jobDescription(r.opt("job_id"));
            case "add_save_job": {
                Map<String, Object> j = find(jobs, "job_id", r.opt("job_id"));
                if (j == null || find(candidates, "id", can) == null) return result("success", "0", "msg", "Unknown job or candidate");
                if (findFor(saves, can, (String) j.get("job_id")) != null) return result("success", "1", "msg", "Job already saved");
                saves.add(row("save_id", String.valueOf(nextSave++), "can_id", can, "job_id", j.get("job_id"), "com_id", j.get("cmpny_id")));
                return result("success", "1", "msg", "Job saved successfully");
            }
            case "delete_save_job": {
                Map<String, Object> s = findFor(saves, can, r.opt("job_id"));
                if (s == null) return result("success", "0", "msg", "Job is not saved");
                saves.remove(s);
                return result("success", "1", "msg", "Job removed from saved jobs");
            }
            case "add_apply_job": {
                Map<String, Object> j = find(jobs, "job_id", r.opt("job_id"));
                if (j == null || find(candidates, "id", can) == null) return result("success", "0", "msg", "Unknown job or candidate");
                if (findFor(applies, can, (String) j.get("job_id")) != null) return result("success", "0", "msg", "You have already applied for this job");
                applies.add(row("apply_id", String.valueOf(nextApply++), "can_id", can, "job_id", j.get("job_id"), "com_id", j.get("cmpny_id"),
                        "ans1", r.opt("ans1"), "ans2", r.opt("ans2"), "date", LocalDate.now()));
                return result("success", "1", "msg", "Applied successfully");
            }
            case "delete_apply_job": {
                Map<String, Object> a = findFor(applies, can, r.opt("job_id"));
                if (a == null) return result("success", "0", "msg", "No application for this job");
                applies.remove(a);
                return result("success", "1", "msg", "Application withdrawn");
            }
            case "register": {
                String email = r.opt("email");
                if (email == null || r.opt("password") == null) return result("success", "0", "msg", "Email and password are required");
                if (byEmail(email) != null) return result("success", "0", "msg", "Email already registered");
                Map<String, Object> c = row("id", String.valueOf(nextCan++));
                for (String f : PROFILE_FIELDS) c.put(f, null);
                for (String f : new String[]{"fname", "lname", "email", "phone", "dob", "gender", "job_category", "city"}) c.put(f, r.opt(f));
                c.put("password", r.opt("password"));
                c.put("pimg", null);
                c.put("resume", null);
                c.put("is_verify", "0");
                candidates.add(c);
                return result("success", "1", "msg", "Registration successful, please login");
            }
            case "login": {
                Map<String, Object> c = byEmail(r.opt("email"));
                if (c == null || !c.get("password").equals(r.opt("password"))) return result("success", "0", "msg", "Invalid email or password");
                return result("success", "1", "msg", "Login successful", "id", c.get("id"), "fname", c.get("fname"), "lname", c.get("lname"),
                        "pimg", c.get("pimg"), "email", c.get("email"), "phone", c.get("phone"), "job_category", c.get("job_category"), "city", c.get("city"));
            }
            case "profile": {
                Map<String, Object> c = find(candidates, "id", can);
                if (c == null) return result("success", "0", "msg", "Candidate not found");
                Map<String, Object> o = row("success", "1", "msg", "Profile found");
                for (String f : PROFILE_FIELDS) o.put(f, c.get(f));
                o.put("pimg", c.get("pimg"));
                o.put("resume", c.get("resume"));
                o.put("is_verify", c.get("is_verify"));
                return row("result", List.of(o));
            }
            case "profile_update": {
                Map<String, Object> c = find(candidates, "id", can);
                if (c == null) return result("success", "0", "msg", "Candidate not found");
                String email = r.opt("email");
                Map<String, Object> other = byEmail(email);
                if (other != null && other != c) return result("success", "2", "msg", "Email already used by another account");
                if (r.opt("password") != null) c.put("password", r.opt("password"));
                for (String f : PROFILE_FIELDS) if (r.get(f) != null) c.put(f, r.get(f));
                return result("success", "1", "msg", r.opt("password") != null && r.opt("email") == null
                        ? "Password changed successfully" : "Profile updated successfully");
            }
            case "photo_update": {
                Map<String, Object> c = find(candidates, "id", can);
                String data = r.get("pimg");
                if (c == null || data == null || data.isBlank()) return List.of(row("message", "Candidate or image missing"));
                byte[] png;
                try {
                    png = Base64.getMimeDecoder().decode(data);
                } catch (IllegalArgumentException e) {
                    return List.of(row("message", "Image could not be read"));
                }
                String name = can + "_" + System.currentTimeMillis() + ".png";
                Files.write(uploads.resolve("avatar").resolve(name), png);
                c.put("pimg", name);
                return List.of(row("message", "Profile photo updated successfully"));
            }
            case "resume_update": {
                Map<String, Object> c = find(candidates, "id", can);
                byte[] file = r.files.get("resume");
                if (c == null || file == null) return result("success", "0", "msg", "Candidate or file missing");
                String fn = Paths.get(r.fileNames.get("resume").replace('\\', '/')).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
                String rel = "resume/" + can + "_" + fn;
                Files.write(uploads.resolve(rel), file);
                c.put("resume", rel);
                return result("success", "1", "msg", "Resume uploaded successfully");
            }
            case "banner": return result("success", "1", "msg", "Banner found", "img_path", BANNER_FILE, "url", BANNER_URL);
            case "membership_details": {
                Map<String, Object> m = null;
                for (Map<String, Object> x : memberships) if (x.get("can_id").equals(can)) m = x;
                if (m == null) return result("success", "0", "msg", "No membership found");
                LocalDate start = parseDate((String) m.get("start_date"));
                int used = 0;
                for (Map<String, Object> a : applies)
                    if (a.get("can_id").equals(can) && (start == null || !((LocalDate) a.get("date")).isBefore(start))) used++;
                return result("success", "1", "msg", "Membership found", "package", m.get("package"), "start_date", m.get("start_date"),
                        "end_date", m.get("end_date"), "post_validity", m.get("post_validity"), "no_post", used);
            }
            case "add_membership": {
                if (find(candidates, "id", can) == null) return result("success", "0", "msg", "Candidate not found");
                int posts;
                try {
                    posts = Integer.parseInt(r.opt("post_validity"));
                } catch (RuntimeException e) {
                    posts = 0;
                }
                memberships.add(row("id", String.valueOf(nextMem++), "can_id", can, "package", r.opt("package"),
                        "start_date", r.opt("start_date"), "end_date", r.opt("end_date"), "post_validity", posts, "item_id", r.opt("item_id"),
                        "order_id", r.opt("order_id"), "payment_id", r.opt("payment_id"), "amount", r.opt("amount")));
                return result("success", "1", "msg", "Membership activated successfully");
            }
            default: return result("success", "0", "msg", "Unknown action");
        }
    }

    static Map<String, Object> byEmail(String email) {
        if (email == null) return null;
        for (Map<String, Object> c : candidates) if (email.equalsIgnoreCase((String) c.get("email"))) return c;
        return null;
    }

    /** Parses "yyyy-M-d" (parts with or without leading zeros); null if it cannot. */
    static LocalDate parseDate(String s) {
        try {
            String[] p = s.trim().split("[-/ ]");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static List<Map<String, Object>> jobsOf(List<Map<String, Object>> records, String can) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : records) if (x.get("can_id").equals(can)) out.add(find(jobs, "job_id", x.get("job_id")));
        return out;
    }

    static Set<String> nameSet(String v) {
        Set<String> s = new HashSet<>();
        if (v != null) for (String p : v.split(",")) if (!p.isBlank() && !p.trim().equalsIgnoreCase("null")) s.add(p.trim().toLowerCase());
        return s;
    }

    static List<Map<String, Object>> search(JobsServer.Req r) {
        Set<String> names = nameSet(r.opt("designation_name")), cityNames = nameSet(r.opt("city"));
        String dep = r.opt("dep_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : jobs) {
            String desig = (String) find(desigs, "desig_id", j.get("desig_id")).get("designation_name");
            if (!names.isEmpty() && !names.contains(desig.toLowerCase())) continue;
            if (!cityNames.isEmpty() && !cityNames.contains(((String) j.get("city")).toLowerCase())) continue;
            if (dep != null && !dep.equals(j.get("dep_id"))) continue;
            out.add(j);
        }
        return out;
    }

    static List<Map<String, Object>> jobRows(List<Map<String, Object>> list, String can) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : list) {
            String id = (String) j.get("job_id");
            Map<String, Object> c = find(companies, "company_id", j.get("cmpny_id")), s = findFor(saves, String.valueOf(can), id),
                    a = findFor(applies, String.valueOf(can), id);
            out.add(row("job_id", id, "title", j.get("title"), "job_title", j.get("job_title"), "job_category", j.get("job_category"),
                    "dep_id", j.get("dep_id"), "dep_name", find(deps, "dep_id", j.get("dep_id")).get("dep_name"), "cmpny_id", j.get("cmpny_id"),
                    "city", j.get("city"), "location", j.get("location"), "attachment", j.get("attachment"), "date_created", j.get("date_created"),
                    "desig_id", j.get("desig_id"), "designation_name", find(desigs, "desig_id", j.get("desig_id")).get("designation_name"),
                    "company_id", c.get("company_id"), "company_name", c.get("company_name"),
                    "save_id", s == null ? null : s.get("save_id"), "apply_id", a == null ? null : a.get("apply_id"),
                    "que1", j.get("que1"), "que2", j.get("que2")));
        }
        return out;
    }

    static Object jobDescription(String jobId) {
        Map<String, Object> j = find(jobs, "job_id", jobId);
        if (j == null) return result("success", "0", "msg", "Job not found");
        Map<String, Object> c = find(companies, "company_id", j.get("cmpny_id"));
        Map<String, Object> o = row("success", "1", "msg", "Job found");
        for (String k : new String[]{"title", "start_date"}) o.put(k, j.get(k));
        o.put("dep_name", find(deps, "dep_id", j.get("dep_id")).get("dep_name"));
        o.put("designation_name", find(desigs, "desig_id", j.get("desig_id")).get("designation_name"));
        for (String k : new String[]{"job_type", "no_opening", "min_pay", "max_pay", "currency", "pay_time_period", "job_desc", "job_skill",
                "priority_name", "min_experience", "max_experience"}) o.put(k, j.get(k));
        for (String k : new String[]{"company_name", "company_mobile", "company_email", "website", "address", "abt_company"}) o.put(k, c.get(k));
        for (String k : new String[]{"acco_bene", "pf_bene", "esic_bene"}) o.put(k, j.get(k));
        o.put("company_id", c.get("company_id"));
        for (String k : new String[]{"que1", "que2", "dep_id"}) o.put(k, j.get(k));
        return row("result", List.of(o));
    }
}
