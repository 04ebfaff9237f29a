package model;

/** Fetches one value; handed in by the caller. */
public interface Fetcher {
    Object fetch() throws Exception;
}
