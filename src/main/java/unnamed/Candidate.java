package unnamed;

/**
 * What a CandidateFilter decides on.
 */
public interface Candidate {
}
