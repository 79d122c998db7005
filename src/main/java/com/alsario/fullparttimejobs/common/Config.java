package com.alsario.fullparttimejobs.common;

public class Config {
    // The jobs server's address: this machine, where stubs/jobs-server runs.
    public static final String SERVER_URL = "http://localhost:8086/onlinejobs/";

    // Avatars, banners and resumes are served under this address.
    public static final String FILE_PATH_URL = SERVER_URL + "uploads/";

    // "1": the membership menu shows and applying for a job needs a valid membership.
    public static final String PKG_SUBSCRIPTION = "1";
}
