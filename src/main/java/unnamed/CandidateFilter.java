/*
 * Base predicate: each subclass decides in matches whether a Candidate passes.
 */
package unnamed;

public abstract class CandidateFilter {
   public CandidateFilter() {
   }

   public abstract boolean matches(Candidate candidate);
}
