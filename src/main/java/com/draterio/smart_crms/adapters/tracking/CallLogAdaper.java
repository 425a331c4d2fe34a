package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.tracking.CallDetail;

import java.util.List;

/**
 * List where position 0 is a header with call totals and every later position is one call row.
 */
public class CallLogAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_HEADER = 0; //Call Log Activity Header View
    private static final int TYPE_ITEM = 1; //Call Log Activity Item View
    List<CallDetail> CallDetails; //Model for call details of User
    private Context mcontext; //Context for the current activity

    //Constructor for Call Log
    public CallLogAdaper(Context context, List<CallDetail> callRecord) {
        mcontext = context;
        CallDetails = callRecord;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than TYPE_ITEM gets the header layout, so exactly one branch always
        // assigns this.
        RecyclerView.ViewHolder vh = null;
        if(viewType == TYPE_ITEM){
            // infalte the item Layout
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.call_record_layout, viewGroup, false);
            vh = new CallHolder(v);
        } else{
            // inflate header layout
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_call_record, viewGroup, false);
            vh = new Callheader(v);
        }
        // return the holder
        return vh;
    }

    @Override
    public int getItemViewType(int position){
        // Only position 0 is a header. List element 0 supplies the header totals, so its own call
        // is never shown as a row and the item count stays equal to the list size.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    // This method is used to show the call details for the list of calls made
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Call rows. The duration must be a decimal string of whole seconds, or parseInt throws;
        // for example "3725" shows as 1 Hour 2 Minute 5 Second. A call type other than Incoming,
        // Missed or Outgoing (case ignored) shows "R" on the ora_light colour. A null call type
        // throws.
        if (holder instanceof CallHolder) {

            //Get all Call Details of the User and display their data
            CallDetail callDetail = CallDetails.get(position);
            ((CallHolder) holder).calltype.setText(callDetail.getCallType());
            ((CallHolder) holder).calltime.setText(callDetail.getCreatedDate());

            //Extract the string value of Hour, Minute and Second from the String and convert the call duration into this format
            int[] calltimes=splitToComponentTimes(Integer.parseInt(callDetail.getDuration()));

            //Now set the values to the respective fields
            ((CallHolder) holder).callDuration.setText(calltimes[0]+" Hour "+calltimes[1]+" Minute  "+calltimes[2]+" Second");

            //Now show the number of user who made the call
            ((CallHolder) holder).phone_number.setText(callDetail.getPhoneNumber());

            //Now check the type of call asuch as Out going -> "O", incoming call ->"I", Rejected call -> "R" or Missed call-> "M"
            if(callDetail.getCallType().equalsIgnoreCase("Incoming")){
                ((CallHolder) holder).logo.setText("I");
                ((CallHolder) holder).bg.setBackgroundColor(mcontext.getResources().getColor(R.color.green));
            }else if(callDetail.getCallType().equalsIgnoreCase("Missed")){
                ((CallHolder) holder).logo.setText("M");
                ((CallHolder) holder).bg.setBackgroundColor(mcontext.getResources().getColor(R.color.red));
            }else if(callDetail.getCallType().equalsIgnoreCase("Outgoing")){
                ((CallHolder) holder).logo.setText("O");
                ((CallHolder) holder).bg.setBackgroundColor(mcontext.getResources().getColor(R.color.yellow));
            }else {
                ((CallHolder) holder).logo.setText("R");
                ((CallHolder) holder).bg.setBackgroundColor(mcontext.getResources().getColor(R.color.ora_light));
            }
         } else if (holder instanceof Callheader){

            //The header shows the call totals carried by the first call detail
            CallDetail callDetail = CallDetails.get(position);

            //Convert the time durstion of all types of calls in a format as
            // such Hour, Minute and Second and Show them in the fields
            int[] totaltalk=splitToComponentTimes(Integer.parseInt(callDetail.getMax()));
            // All five totals are parsed before any header text is set, so one non-numeric value
            // throws and leaves the whole header unset.
            int[] outgoinCall=splitToComponentTimes(Integer.parseInt(callDetail.getOutgoingcall()));
            int[] rejectCall=splitToComponentTimes(Integer.parseInt(callDetail.getRejectedcall()));
            int[] MissedCall=splitToComponentTimes(Integer.parseInt(callDetail.getMissedcall()));
            int[] incomingCall=splitToComponentTimes(Integer.parseInt(callDetail.getIncomingcall()));

            //Now show all the calls durations in this fileds
            ((Callheader) holder).totaltalk.setText(totaltalk[0]+"H: "+totaltalk[1]+"Min:"+totaltalk[2]+" Sec");
            ((Callheader) holder).noOutgoingCall.setText(outgoinCall[0]+"H: "+outgoinCall[1]+"Min:  "+outgoinCall[2]+"Sec");
            ((Callheader) holder).noRejectedCall.setText(rejectCall[0]+"H: "+rejectCall[1]+"Min:  "+rejectCall[2]+"Sec");
            ((Callheader) holder).noMissedCall.setText(MissedCall[0]+"H: "+MissedCall[1]+"Min:  "+MissedCall[2]+" Sec");
            ((Callheader) holder).noIncomingCall.setText(incomingCall[0]+"H: "+incomingCall[1]+"Min:  "+incomingCall[2]+" Sec");
        }
    }

    @Override
    public int getItemCount() {
        // Includes element 0, which the header row consumes.
        return CallDetails.size();
    }

    //This method splits a duration in seconds into hours, minutes and seconds
    public static int[] splitToComponentTimes(Integer seconds)
    {
        // Splits a count of seconds into {hours, minutes, seconds}. Example: 3725 gives hours 1,
        // remainder 125, minutes 2, seconds 5. Division truncates toward zero, so -3725 gives {-1,
        // -2, -5}. A null argument throws on unboxing.
        long longVal = seconds;
        // The cast binds before the division. The value came from an int, so narrowing it back
        // loses nothing.
        int hours = (int) longVal / 3600;
        int remainder = (int) longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        //return these values to the compnents
        int[] ints = {hours , mins , secs};
        return ints;
    }

    //Show Call log header View in Call Log activity
    public class Callheader extends RecyclerView.ViewHolder{

        TextView totaltalk,noIncomingCall,noOutgoingCall,noMissedCall,noRejectedCall;
        public Callheader(View itemView) {
            super(itemView);
            totaltalk=itemView.findViewById(R.id.total_talk);
            noIncomingCall=itemView.findViewById(R.id.avg_incoming_number);
            noOutgoingCall=itemView.findViewById(R.id.avg_ot_call);
            noMissedCall=itemView.findViewById(R.id.avg_missed_call);
            noRejectedCall=itemView.findViewById(R.id.avg_reject);
        }
    }

    //Show Call log item View in Call Log activity
    public class CallHolder extends RecyclerView.ViewHolder{
        /**
         * bg is the circle whose background colour, together with the logo letter, marks the call
         * type.
         */
        TextView calltype, calltime,callDuration,logo,phone_number;
        RelativeLayout bg;
        public CallHolder(View itemView) {
            super(itemView);
            // initialize views
            calltype=itemView.findViewById(R.id.call_type);
            calltime=itemView.findViewById(R.id.call_time);
            callDuration=itemView.findViewById(R.id.call_duration);
            logo=itemView.findViewById(R.id.txt_logo);
            phone_number=itemView.findViewById(R.id.phone_number);
            bg=itemView.findViewById(R.id.lay_circle);

        }
    }

}
